/*
 * Maps a list index to the number stored at that index in the current game's board number list.
 * The board is read on each call, so later changes to it are seen.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.NewGameActivity;

import app.util.function.Transform;

public final class NewGameBoardIdMapper implements Transform {
    public final NewGameActivity activity;

    @Override public final Object apply(Object object) {
        NewGameActivity activity = this.activity;
        Integer index = (Integer) object;
        // The index must be in range for board.numbers.
        return (Integer) activity.game.game.board.numbers.get(index);
    }

    public NewGameBoardIdMapper(NewGameActivity activity) {
        this.activity = activity;
    }
}
