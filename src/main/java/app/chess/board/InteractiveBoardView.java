/*
 * Draws a game position over the mesh renderer, using the rules' mesh as its geometry. It colors
 * each piece by its owner and marks each pawn's facing with an arrow. positionCache holds a
 * per-node offset that nudges where a piece is drawn.
 */
package app.chess.board;

import android.content.Context;

import app.game.model.Complex;
import app.game.model.Edge;
import app.game.model.Node;
import app.game.rules.Board;
import app.util.function.LazyMap;

public class InteractiveBoardView extends MeshRenderer {
    public Board state;
    /**
     * Offsets are created on first lookup through Complex's no-arg constructor.
     */
    public LazyMap<Node, Complex> positionCache;

    public void renderPiece(Node n) {
        // The offset is added in screen pixels. transformPoint then takes the result back to mesh
        // coordinates, because drawPiece re-applies both transforms.
        Complex pos = getScreenPosition(n);
        pos = pos.plus(positionCache.get(n));
        pos = transformPoint(pos);

        // Owner -1 draws gray and other owners index the palette.
        paint.setColor(ChessColors.paletteColor(state.stateOf(n).turn));
        // The node's mesh distance sets the glyph radius before zoom.
        final double scale = board.distances.get(n);
        drawPiece(state.stateOf(n).ply, pos, scale);
    }

    public void drawHighlights() {
        for (Node n : state.occupied) {
            // piece type 1 is the pawn
            if (state.stateOf(n).ply == 1) {
                // The pawn's stored direction selects the edge it faces. The arrow points at that
                // edge's midpoint.
                final Edge e = n.edgeAt(state.cells.get(n).direction);
                Complex startc = getScreenPosition(n);
                final Complex endc = Complex.midpoint(
                        getScreenPosition(e.from),
                        getScreenPosition(e.to)
                );
                // The end offset is in pixels, as drawArrow takes it unscaled.
                drawArrow(startc, endc, 0, 0.05);
            }
        }
    }

    public InteractiveBoardView(Context c, Board state) {
        super(c, state.rules);
        this.state = state;
        positionCache = new LazyMap<>(Complex::new);
    }
}
