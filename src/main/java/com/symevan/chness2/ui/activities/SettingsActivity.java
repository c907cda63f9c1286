package com.symevan.chness2.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.symevan.chness2.R;

import d.b.c.l;
import d.b.c.z;
import d.m.b.c0;
import d.m.b.k0;
import d.r.f_2;
import d.r.i;
import d.r.j;

public class SettingsActivity extends l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only on a fresh start; after recreation the fragment manager restores the settings
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            c0 fragmentManager = o();
            k0 transaction = new d.m.b.a(fragmentManager);
            transaction.e(R.id.settings, new SettingsFragment());
            transaction.c();
        }
        d.b.c.a actionBar = t();
        if (actionBar != null) {
            // Shows the Up arrow, whose press arrives as android.R.id.home in
            // onOptionsItemSelected.
            actionBar.c(true);
            ((z) actionBar).e_4.setTitle("Settings");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle Toolbar Up button
        if(item.getItemId() == android.R.id.home) {
            i.a();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends f_2 {
        // Inflates the preferences from XML, rooted at the given key if there is one
        @Override
        public void F0(Bundle savedInstanceState, String rootKey) {
            j preferenceManager = X;
            // X is only set once the fragment's own onCreate has run, so inflating earlier cannot
            // work.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = o();
            // The flag is on only while the XML is inflated and attached, and is cleared again
            // once the editor is applied.
            preferenceManager.e = true;
            i inflater = new i(context, preferenceManager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            Preference preference;
            try {
                preference = inflater.c(xml, null);
            } finally {
                xml.close();
            }
            PreferenceScreen screen = (PreferenceScreen) preference;
            Preference root = screen;
            root.q(preferenceManager);
            // Any editor opened while attaching the preferences is applied in one go.
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            boolean changed = false;
            preferenceManager.e = false;
            // With a root key, only that nested screen is shown; any other kind of preference
            // under that key is rejected.
            if (rootKey != null) {
                root = screen.I(rootKey);
                if (!(root instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen rootScreen = (PreferenceScreen) root;
            j manager = X;
            PreferenceGroup current = manager.g;
            // Replacing the shown screen detaches the old one first; setting the same screen again
            // changes nothing.
            if (rootScreen != current) {
                if (current != null) {
                    current.u();
                }
                manager.g = rootScreen;
                changed = true;
            }
            if (changed && rootScreen != null) {
                Z = true;
                // At most one message 1 is queued, so repeated calls do not post it twice.
                if (a0 && !c0.hasMessages(1)) {
                    c0.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

}
