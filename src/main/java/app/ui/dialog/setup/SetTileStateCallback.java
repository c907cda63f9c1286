/*
 * Per-frame listener for a tile animation. It writes state.lerp(Complex.ZERO, fraction) into the
 * renderer's positionCache for the tile and redraws, moving the cached value from state toward
 * ZERO. ClearTileCallback writes ZERO once the animation ends.
 */
package app.ui.dialog.setup;

import com.symevan.chness2.ui.fragments.GameView;

import app.chess.board.FractionListener;
import app.game.model.Complex;
import app.game.model.Node;

public final class SetTileStateCallback implements FractionListener {
    public final GameView gameView;
    public final Node tile;
    public final Complex state;

    @Override
    public final void onFraction(float fraction) {
        Complex stateAtFrame = this.state.lerp(Complex.ZERO, fraction);
        this.gameView.renderer.positionCache.put(this.tile, stateAtFrame);
        this.gameView.invalidate();
    }

    public SetTileStateCallback(GameView gameView, Node tile, Complex state) {
        this.gameView = gameView;
        this.tile = tile;
        this.state = state;
    }
}
