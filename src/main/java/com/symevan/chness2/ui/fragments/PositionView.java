/*
 * Edits a board position by touch. A tap selects a square and remembers the earlier selection.
 * Dropping on another square copies the selected square's piece state there through setPiece.
 * Tapping a square whose cell has ply 0, or tapping the same square twice, opens a PieceDialog
 * whose choice is written to that square. Each edit rebuilds the generator's moves so the
 * highlights stay current. setPosition must be called before drawing or touching, because renderer
 * is used unguarded.
 */
package com.symevan.chness2.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.util.PreferenceUtil;

import app.game.rules.Board;
import app.game.model.Complex;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.chess.board.ChessColors;
import app.chess.board.InteractiveBoardView;
import app.ui.dialog.setup.PieceDialog;

public class PositionView extends View {
    // ui
    public InteractiveBoardView renderer;


    public Complex[] previousPointers = {null, null};

    public Complex[] pointers = {null, null};
    public Node selected;
    /**
     * Holds the selection from before the latest touch, so a second tap on the same square can be
     * detected.
     */
    public Node previousSelected;

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Node squareAt(Complex point) {
        return renderer.board.locatePoint(renderer.transformPoint(point));
    }


    // ---------- draw ----------

    @Override
    public void onDraw(Canvas canvas) {
        renderer.attachCanvas(canvas, getWidth(), getHeight());
        renderer.drawBackground();
        renderer.drawPieces();

        renderer.paint.setColor(Color.BLACK);
        renderer.paint.setStrokeWidth((float) renderer.getScale(0.01));

        renderer.drawHighlights();
        // tint the other squares holding the same piece as the selected one
        for (Node square : renderer.state.occupied) {
            renderer.renderPiece(square);
            // Uses reference comparison, so only cells holding the very same Snapshot object as
            // the selected square are tinted.
            if (selected != null && !(selected.sameNode(square)) && renderer.state.cells.get(square) == renderer.state.stateOf(selected)) {
                renderer.paint.setColor(ChessColors.tint(30));
                renderer.drawSquare(square);
            }

        }
        // highlight the selected piece
        if (selected != null) {
            renderer.paint.setColor(ChessColors.tint(90));
            renderer.drawSquare(selected);
            for (History move : renderer.state.generator.movesAt(selected))
                renderer.drawSquare(move.last().position);
        }

        if (pointers[0] != null && selected != null) {
            Node dragTarget = squareAt(pointers[0]);
            // While the finger is off the selected square, a floating copy of the piece is drawn
            // at the finger, sized with the selected square's board.distances entry.
            if (dragTarget == null || !selected.sameNode(dragTarget))
                renderer.drawPiece(renderer.state.stateOf(selected).ply, renderer.transformPoint(pointers[0]), renderer.board.distances.get(selected));
        }
    }

    // ---------- touch loop ----------

    public final void updatePointers(MotionEvent event, boolean ignorePointerDown) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            int fingerId = event.getPointerId(i);
            if (fingerId < 2) {
                previousPointers[fingerId] = pointers[fingerId];
                if (ignorePointerDown) pointers[fingerId] = null;
                else pointers[fingerId] = new Complex(event.getX(i), event.getY(i));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                updatePointers(event, false);
                // Only a single-finger press changes the selection, and a press that misses the
                // board clears it.
                if (pointers[1] == null) {
                    Complex pointerPos = pointers[0];
                    previousSelected = selected;
                    selected = squareAt(pointerPos);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                updatePointers(event, false);
                // A second finger, or moving with nothing selected, drops the selection and pans
                // or zooms the view instead.
                if (pointers[1] != null || selected == null) {
                    selected = null;
                    if (PreferenceUtil.getBoolean("SCROLL_ENABLED", true))
                        renderer.fitView(previousPointers, pointers);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Captured before updatePointers clears the slot.
                Complex pointerPos = pointers[0];
                updatePointers(event, true);
                if (selected == null) return true;

                Node dropTarget = squareAt(pointerPos);
                if (selected == null || dropTarget == null) {
                    selected = null;
                    previousPointers[1] = null;
                    previousPointers[0] = null;
                    pointers[1] = null;
                    pointers[0] = null;
                    break;
                }

                // The source cell is left unchanged, so a drag copies the piece rather than moving
                // it.
                if (!selected.sameNode(dropTarget))
                    setPiece(dropTarget, renderer.state.stateOf(selected));

                if (selected.sameNode(dropTarget)) {
                    if (renderer.state.cells.get(dropTarget).ply == 0 || (previousSelected != null && selected.sameNode(previousSelected)))
                        new PieceDialog(getContext(), p -> setPiece(dropTarget, p)).show();
                }
                break;

            default:
                return true;
        }
        invalidate();
        return true;
    }

    // ---------- public API ----------

    public void setPiece(Node node, Snapshot piece) {

        // A dialog that returns no piece, or a drop off the board, leaves the position unchanged.
        if (node == null || piece == null) return;
        renderer.state.updateCell(node, piece);
        // Rebuilding the moves keeps the highlights drawn in onDraw consistent with the edited
        // cell.
        renderer.state.rebuildMoves();
        invalidate();
    }

    public void setPosition(Board state) {
        renderer = new InteractiveBoardView(getContext(), state);
    }

}
