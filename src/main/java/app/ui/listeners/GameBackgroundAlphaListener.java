/*
 * Tints the indicator button's background on each animation fraction. While the match is over it
 * blends colours by a quarter of the fraction; otherwise it applies the fixed border colour.
 */
package app.ui.listeners;

import android.graphics.PorterDuff;

import com.symevan.chness2.ui.activities.GameActivity;

import app.chess.board.ChessColors;
import app.chess.board.FractionListener;

public final class GameBackgroundAlphaListener implements FractionListener {
    public final GameActivity activity;

    @Override public final void onFraction(float fraction) {
        GameActivity activity = this.activity;
        if (activity.gameView.boardState.isOver()) {
            activity.indicatorButton.getBackground().setColorFilter(
                    ChessColors.blendColors(fraction / 4), PorterDuff.Mode.SRC_IN);
        } else {
            activity.indicatorButton.getBackground().setColorFilter(
                    ChessColors.BORDER_COLOR, PorterDuff.Mode.SRC_IN);
        }
    }

    public GameBackgroundAlphaListener(GameActivity activity) {
        this.activity = activity;
    }
}
