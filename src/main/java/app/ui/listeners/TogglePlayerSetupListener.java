/*
 * On click, passes setTurn the negation of the match's current remote flag; for a local match that
 * is true.
 */
package app.ui.listeners;

import android.view.View;

import com.symevan.chness2.ui.activities.NewGameActivity;

public final class TogglePlayerSetupListener implements View.OnClickListener {
    public final NewGameActivity activity;

    @Override public final void onClick(View view) {
        NewGameActivity activity = this.activity;
        activity.setTurn(!activity.game.remote);
    }

    public TogglePlayerSetupListener(NewGameActivity activity) {
        this.activity = activity;
    }
}
