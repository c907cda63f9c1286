/*
 * Maps a curve mesh's points to the screen and draws its cells, lines, circles and move arrows.
 * Every mesh node goes through getScreenPosition, which reads the mesh's stored point position and
 * applies the view and board transforms inherited from BoardRenderer. Cell fill colors come from
 * ChessColors.
 */
package app.chess.board;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import app.curve.Mesh;
import app.game.model.Complex;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Vec;

public class MeshRenderer extends BoardRenderer {
    public Mesh board;

    /**
     * radius is in pixels and is not scaled by zoom.
     */
    public void drawCircle(Node center, double radius) {
        Complex c = getScreenPosition(center);
        canvas.drawCircle((float) c.re, (float) c.im, (float) radius, paint);
    }

    /**
     * Depends on width and height from attachCanvas.
     */
    public void drawBackground() {
        paint.setColor(ChessColors.DARK_SQUARE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);

    }

    public void drawLine(Node from, Node to) {
        // A missing neighbor draws nothing.
        if (from == null || to == null) {
            return;
        }
        Complex start = getScreenPosition(from);
        Complex end = getScreenPosition(to);
        canvas.drawLine((float) start.re, (float) start.im, (float) end.re, (float) end.im, paint);
    }

    public void drawMove(History moves) {
        // Only the first and last entries of the history are used, so an arrow spans the whole
        // sequence.
        Node start = moves.first().position;
        Node end = moves.last().position;

        final Complex startC = getScreenPosition(start);
        final Complex endC = getScreenPosition(end);
        // Trimming each end by 80% of the scaled node size starts and ends the arrow outside the
        // pieces.
        final double startScale = getScale(board.distances.get(start)) * 0.8;
        final double endScale = getScale(board.distances.get(end)) * 0.8;
        drawArrow(startC, endC, startScale, endScale);
    }

    public MeshRenderer(Context c, Mesh board) {
        super(c);
        this.board = board;
    }

    /**
     * Builds a closed polygon through the node reached by rotating n with each direction in
     * Vec.DIRECTIONS, in their order, and fills or strokes it in the current paint style.
     */
    public void drawSquare(Node n) {
        Path path = new Path();
        Vec[] directions = Vec.DIRECTIONS;

        boolean first = true;
        for (Vec d : directions) {
            final Node curr = n.rotate(d);
            final Complex c = getScreenPosition(curr);
            if (first) {
                path.moveTo((float) c.re, (float) c.im);
            } else {
                path.lineTo((float) c.re, (float) c.im);
            }
            first = false;
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Mesh coordinates go to the unit board plane through viewTransform, then to pixels through
     * boardTransform.
     */
    public Complex getScreenPosition(Node node) {
        final Complex position = board.pointPositions.get(node);
        final Complex boardPos = viewTransform.apply(position);
        final Complex screenPos = boardTransform.apply(boardPos);
        return screenPos;
    }

    public void drawPieces() {
        // Fills every interior cell with one of six shades chosen by rank.
        for (Node n : board.interiorPoints) {
            paint.setColor(ChessColors.HIGHLIGHT_COLORS[n.rank % 6]);
            drawSquare(n);
        }
    }
}
