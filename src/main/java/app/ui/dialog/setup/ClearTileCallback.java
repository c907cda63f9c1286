/*
 * Runs when a tile animation ends: it sets the tile's entry in the renderer's positionCache to
 * Complex.ZERO and redraws the view, which matches the final frame written by
 * SetTileStateCallback.
 */
package app.ui.dialog.setup;

import com.symevan.chness2.ui.fragments.GameView;

import app.chess.board.AnimationEndAction;
import app.game.model.Complex;
import app.game.model.Node;

public final class ClearTileCallback implements AnimationEndAction {
    public final GameView gameView;
    public final Node tile;

    @Override
    public final void apply() {
        this.gameView.renderer.positionCache.put(this.tile, Complex.ZERO);
        this.gameView.invalidate();
    }

    public ClearTileCallback(GameView gameView, Node tile) {
        this.gameView = gameView;
        this.tile = tile;
    }
}
