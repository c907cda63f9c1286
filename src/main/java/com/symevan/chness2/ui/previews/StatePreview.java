/*
 * Draws one Snapshot as a piece. set stores the snapshot and invalidates the view. onDraw then
 * attaches the BoardRenderer to the canvas, paints in the colour of the snapshot's turn and draws
 * its ply at the origin at scale 1.
 */
package com.symevan.chness2.ui.previews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.chess.board.BoardRenderer;
import app.chess.board.ChessColors;
import app.game.model.Complex;
import app.game.model.Snapshot;

/**
 * Draws one piece in its team's colour, filling the view.
 */
public class StatePreview extends View {
    /**
     * The piece shown; while null, onDraw returns at once.
     */
    public Snapshot state;
    public BoardRenderer renderer;

    public StatePreview(Context context) {
        this(context, null);
    }

    public StatePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new BoardRenderer(context);
    }

    public void set(Snapshot state) {
        this.state = state;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a piece is set.
        if (state == null) return;
        renderer.attachCanvas(canvas, getWidth(), getHeight());
        // The colour comes from the snapshot's turn, so the same ply is shown in each owner's
        // colour.
        renderer.paint.setColor(ChessColors.paletteColor(state.turn));
        renderer.drawPiece(state.ply, Complex.ZERO, 1);
    }
}
