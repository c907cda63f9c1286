/*
 * Saves the board mesh through the activity's loader, then reposts the activity's refresh task
 * after 1000 ms, so saving repeats about once a second while the chain runs.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.BoardActivity;

public final class BoardRefreshTask implements Runnable {
    public final BoardActivity activity;

    @Override public final void run() {
        BoardActivity activity = this.activity;
        activity.boardLoader.saveSetup(activity.boardView.renderer.board);
        activity.handler.postDelayed(activity.refreshTask, 1000);
    }

    public BoardRefreshTask(BoardActivity activity) {
        this.activity = activity;
    }
}
