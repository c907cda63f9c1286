package com.symevan.chness2.ui.previews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.chess.board.InteractiveBoardView;
import app.chess.board.PlaneMapping;
import app.curve.Mesh;
import app.game.model.Complex;
import app.game.model.Node;
import app.game.rules.Board;

/**
 * Draws a whole position small: squares, pieces and, when asked, the pawn direction arrows.
 */
public class PositionPreview extends View {
    /**
     * Stays null until setBoard runs; onDraw draws nothing before then.
     */
    public InteractiveBoardView renderer;
    public boolean arrows;

    public PositionPreview(Context context) {
        this(context, null);
    }

    public PositionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fit    scale the mesh so its bounding box fills the view, instead of the default view
     * @param arrows draw the pawn direction arrows
     */
    public void setBoard(Board board, boolean fit, boolean arrows) {
        // Every call builds a new renderer, so a previous view mapping is dropped.
        renderer = new InteractiveBoardView(getContext(), board);
        this.arrows = arrows;
        Mesh mesh = board.rules;
        // With no edge points, the bounds would stay at plus or minus Double.MAX_VALUE, so the
        // default view is kept.
        if (fit && !mesh.edgePoints.isEmpty()) {
            double minRe = Double.MAX_VALUE, minIm = Double.MAX_VALUE;
            double maxRe = -Double.MAX_VALUE, maxIm = -Double.MAX_VALUE;
            // Only edge points are measured, and these set the bounding box.
            for (Node node : mesh.edgePoints) {
                Complex pos = mesh.pointPositions.get(node);
                minRe = Math.min(minRe, pos.re);
                minIm = Math.min(minIm, pos.im);
                maxRe = Math.max(maxRe, pos.re);
                maxIm = Math.max(maxIm, pos.im);
            }
            // The larger side decides, so the box stays square and the board keeps its shape.
            double w = Math.max(maxRe - minRe, maxIm - minIm);
            Complex mid = new Complex((minRe + maxRe) / 2, (minIm + maxIm) / 2);
            // The square box is mapped onto -1..1 both ways. For example, bounds (0,0) to (4,2)
            // give w = 4 and mid (2,1), so (0,-1) goes to (-1,-1) and (4,3) to (1,1).
            renderer.viewTransform = PlaneMapping.fromPointPairs(
                    new Complex(mid.re - w / 2, mid.im - w / 2),
                    new Complex(mid.re + w / 2, mid.im + w / 2),
                    new Complex(-1, -1), new Complex(1, 1));
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a board is set.
        if (renderer == null) return;
        // The view size is read again on every draw.
        renderer.attachCanvas(canvas, getWidth(), getHeight());
        renderer.drawBackground();
        renderer.drawPieces();
        renderer.paint.setColor(Color.BLACK);
        renderer.paint.setStrokeWidth((float) renderer.getScale(0.01));
        if (arrows) renderer.drawHighlights();
        // Pieces come last so they sit on top of the squares and arrows.
        for (Node square : renderer.state.occupied) renderer.renderPiece(square);
    }
}
