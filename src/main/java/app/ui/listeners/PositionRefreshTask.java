/*
 * Saves the edited position state through the activity's store, then reposts the activity's
 * refresh task after 1000 ms, so the position is saved about once a second.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.PositionActivity;

public final class PositionRefreshTask implements Runnable {
    public final PositionActivity activity;

    @Override public final void run() {
        PositionActivity activity = this.activity;
        activity.store.savePosition(activity.positionView.renderer.state);
        activity.handler.postDelayed(activity.refreshTask, 1000);
    }

    public PositionRefreshTask(PositionActivity activity) {
        this.activity = activity;
    }
}
