/*
 * On click, opens SettingsActivity from the game screen through an explicit intent with no extras;
 * the field is read as a plain Activity because only startActivity is needed.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.activities.SettingsActivity;

public final class OpenSettingsListener implements View.OnClickListener {
    public final GameActivity activity;

    @Override public final void onClick(View view) {
        Activity activity = this.activity;
        activity.startActivity(
                new Intent(activity, SettingsActivity.class));
    }

    public OpenSettingsListener(GameActivity activity) {
        this.activity = activity;
    }
}
