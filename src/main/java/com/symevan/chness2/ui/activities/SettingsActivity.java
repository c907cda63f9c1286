/*
 * Shows a settings screen that places a preference fragment, inflated from an XML resource, into
 * the layout's settings container, with an action bar whose Up button closes the screen.
 */
package com.symevan.chness2.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.symevan.chness2.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment, and replacing it would discard that fragment's
        // restored state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment());
            transaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Settings");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle Toolbar Up button
        if(item.getItemId() == android.R.id.home) {
            // Up is treated like Back: the activity finishes and returns whether it handled the
            // item.
            finish();
            return true;
        }

        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        // Inflates the preferences from XML, rooted at the given key if there is one
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A null rootKey inflates the whole hierarchy.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }

}
