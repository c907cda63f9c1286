package com.symevan.chness2.ui.previews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.chess.board.BoardRenderer;
import app.chess.board.ChessColors;
import app.chess.board.PlaneMapping;
import app.game.model.Complex;
import app.game.rules.Pairing;

import java.util.List;

/**
 * Shows the turn columns side by side, each as a stack of kings in its players' colours.
 */
public class TurnPreview extends View {
    public Pairing turns;
    public BoardRenderer renderer;

    public TurnPreview(Context context) {
        this(context, null);
    }

    public TurnPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new BoardRenderer(context);
    }

    public void set(Pairing turns) {
        this.turns = turns;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (turns == null) return;
        // Both counts are at least 1, so the cell size stays finite when there are no columns or
        // only empty ones.
        int rows = 1;
        for (List<Integer> column : turns.columns) rows = Math.max(rows, column.size());
        int columns = Math.max(1, turns.columns.size());
        // One square cell per king, as large as fits both ways; cell (x, y) is centred at
        // (x + 0.5, y + 0.5) cells.
        double cell = Math.min(getWidth() / (double) columns, getHeight() / (double) rows);
        renderer.attachCanvas(canvas, getWidth(), getHeight());
        // The view mapping is the identity, and the board mapping scales one unit to one cell. For
        // example, with cell = 100, king (1, 0) is centred at (150, 50) pixels.
        renderer.viewTransform = new PlaneMapping(new Complex(1, 0), Complex.ZERO);
        renderer.boardTransform = new PlaneMapping(new Complex(cell, 0), Complex.ZERO);
        for (int x = 0; x < turns.columns.size(); x++) {
            List<Integer> column = turns.columns.get(x);
            for (int y = 0; y < column.size(); y++) {
                renderer.paint.setColor(ChessColors.paletteColor(column.get(y)));
                // piece type 6 is the king
                renderer.drawPiece(6, new Complex(x + 0.5, y + 0.5), 0.45);
            }
        }
    }
}
