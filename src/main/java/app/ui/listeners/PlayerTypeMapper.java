/*
 * Ignores its argument and returns the number stored at the fixed player index in the current
 * game's board number list. The list is read fresh on each call, so later board changes are seen.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.NewGameActivity;

import app.util.function.Transform;

public final class PlayerTypeMapper implements Transform {
    public final NewGameActivity activity;
    public final int playerIndex;

    @Override public final Object apply(Object object) {
        NewGameActivity activity = this.activity;
        int position = this.playerIndex;
        // playerIndex must be within board.numbers.
        return (Integer) activity.game.game.board.numbers.get(position);
    }

    public PlayerTypeMapper(NewGameActivity activity, int playerIndex) {
        this.activity = activity;
        this.playerIndex = playerIndex;
    }
}
