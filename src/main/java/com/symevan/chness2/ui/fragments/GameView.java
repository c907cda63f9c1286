/*
 * Shows a game board, turns touches into moves, and animates them. A one-finger touch on a square
 * starts a drag. Lifting the finger, or tapping while a piece is selected, goes through handleTap.
 * handleTap checks whose turn it is and who may move, then either opens a promotion dialog or
 * calls makeMove. makeMove records the move, saves the session, notifies the trackers, advances
 * the displayed node and animates. Two fingers, or one finger while nothing is being dragged, pan
 * and zoom through the renderer. setCur must run before the view is drawn or touched, because
 * renderer and session are used without null checks.
 */
package com.symevan.chness2.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import common.util.PreferenceUtil;

import app.game.GameSession;
import app.game.AiPlayer;
import app.game.rules.GameNode;
import app.game.rules.Match;
import app.game.rules.Board;
import app.game.rules.MoveGenerator;
import app.game.model.Complex;
import app.game.model.History;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.game.model.Tracker;
import app.chess.board.ChessColors;
import app.chess.board.InteractiveBoardView;
import app.chess.ui.adapters.PieceAdapter;
import app.ui.dialog.choice.ChoiceDialog;
import app.ui.dialog.setup.ClearTileCallback;
import app.ui.dialog.setup.EndgameDialog;
import app.ui.dialog.setup.SelectHeroCallback;
import app.ui.dialog.setup.SetTileStateCallback;

import java.util.ArrayList;
import java.util.List;

public class GameView extends View {


    /**
     * Run unguarded by makeMove after every move, so it must be set through setUpdateToolbar
     * first.
     */
    public Runnable updateToolbar;

    // ui
    public InteractiveBoardView renderer;


    // logic
    public Match boardState;
    public GameSession game;


    // touch
    public Complex[] pointers = {null, null};
    public Complex[] previousPointers = {null, null};
    public boolean dragging = false;
    public Node selected = null;

    /**
     * The node being displayed. It may lag behind the latest node when browsing history, and then
     * handleTap refuses moves.
     */
    public GameNode session; //drives rendering

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // ---------- touch ----------

    public final void updatePointers(MotionEvent event, boolean ignorePointerDown) {
        // Each call shifts every tracked slot into previousPointers, so fitView can compare two
        // successive frames. On an up event, every tracked pointer still in the event is cleared,
        // not only the lifted one.
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            if (id < 2) {
                previousPointers[id] = pointers[id];
                if (ignorePointerDown) pointers[id] = null;
                else pointers[id] = new Complex(event.getX(i), event.getY(i));
            }
        }
    }

    public void handleTap(Complex screenPos) {
        if (selected == null || screenPos == null) {
            clearSelection();
            return;
        }
        Node target = renderer.board.locatePoint(renderer.transformPoint(screenPos));
        if (target == null) {
            clearSelection();
            return;
        }

        if (selected.equals(target)) {
            renderer.positionCache.put(selected, Complex.ZERO);
            return;
        }

        // Copied before clearSelection can null the field later in this method.
        Node from = selected;
        // turn of the moving piece's state is used as the player id for the turn, control and
        // robot checks below.
        int movedId = session.position.stateOf(from).turn;

        // Each check below shows its own toast and clears the selection, and the first check that
        // fails ends the tap.
        if (!session.isLast()) {
            PreferenceUtil.showToast(getContext(), "no changing the past!");
            clearSelection();
            return;
        }
        if (boardState.game.isFinished()) {
            PreferenceUtil.showToast(getContext(), "the game is over.");
            clearSelection();
            return;
        }
        if (!session.turn.hasMover(movedId)) {
            PreferenceUtil.showToast(getContext(), "not their turn!");
            clearSelection();
            return;
        }
        if (!boardState.userAt(movedId).isAi()) {
            PreferenceUtil.showToast(getContext(), "not your piece!");
            clearSelection();
            return;
        }
        if (boardState.userAt(movedId).robot) {
            Tracker bot = null;
            // Finds the tracker whose ply equals the mover id, to report whether it is already
            // searching.
            for (Tracker m : boardState.moves)
                if (m.ply == movedId) {
                    bot = m;
                    break;
                }
            PreferenceUtil.showToast(getContext(), ((AiPlayer) bot).searching ? "robot is thinking..." : "press the robot button!");
            clearSelection();
            return;
        }

        MoveGenerator curMoves = session.position.generator;
        // Only a move whose last step lands on the tapped square is used, and the loop stops after
        // the first match.
        for (History move : curMoves.movesByPosition.get(from)) {
            if (!move.last().position.sameNode(target)) continue;
            // a pawn that changes kind on arrival is a promotion: let the user pick the piece
            if (move.first().prev.ply == 1 && move.last().cur.ply != 1) {
                List<History> promotions = new ArrayList<>();
                List<Snapshot> pieces = new ArrayList<>();
                // Gathers every move from the same square that ends on the target, one per
                // possible piece. The chosen move is applied later by SelectHeroCallback, so
                // makeMove is not called on this path.
                for (History pMove : curMoves.movesByPosition.get(from))
                    if (target.sameNode(pMove.last().position)) {
                        promotions.add(pMove);
                        pieces.add(pMove.last().cur);
                    }
                ChoiceDialog<PieceAdapter> choiceDialog = new ChoiceDialog<>(getContext(), "Promote To:",
                        new GridLayoutManager(getContext(), Math.min(pieces.size(), 6)));
                choiceDialog.adapter = new PieceAdapter(pieces, new SelectHeroCallback(this, promotions, choiceDialog), -1);
                choiceDialog.show();
                break;
            }
            // A dropped piece is already under the finger, so only a tap-to-move is animated.
            makeMove(move, !dragging);
            break;
        }
        clearSelection();
    }

    public final void makeMove(History move, boolean shouldAnimate) {
        // Both flags are read before addMove changes them. The view follows the game only if it
        // was on the latest node, and the end dialog appears only when this move finishes the
        // game.
        boolean wasLast = session.isLast();
        boolean wasOver = boardState.game.isFinished();

        boardState.game.addMove(move);
        game.saveSession(boardState);

        if (!boardState.game.isFinished()) {
            for (Tracker m : boardState.moves) m.onChange(move);
        }

        if (wasLast) setCur(session.next());
        if (boardState.game.isFinished() && !wasOver) new EndgameDialog(getContext(), boardState.game.winners).show();

        updateToolbar.run();
        invalidate();
        if (shouldAnimate) animateMove(move, true);
        clearSelection();
    }

    public final void clearSelection() {
        if (selected != null) {
            // A zero offset draws the piece back on its own square after a drag.
            renderer.positionCache.put(selected, Complex.ZERO);
        }
        selected = null;
        dragging = false;
        previousPointers[1] = null;
        previousPointers[0] = null;
        pointers[1] = null;
        pointers[0] = null;
    }

    // ---------- draw ----------

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn in layers: board and pieces, then square highlights, then arrows, then each
        // occupied square's piece on top.
        renderer.attachCanvas(canvas, getWidth(), getHeight());
        renderer.drawBackground();
        renderer.drawPieces();

        if (selected != null) {
            Board position = session.position;
            position.stateOf(selected);
            renderer.paint.setColor(ChessColors.tint(100));
            renderer.drawSquare(selected);
            if (PreferenceUtil.getBoolean("HIGHLIGHT_SUGGESTIONS", true)) {
                for (History move : position.generator.movesByPosition.get(selected))
                    renderer.drawSquare(move.last().position);
            }
        } else {
            // highlight the occupied squares of every player who may move now
            for (Integer mover : session.turn.movers) {
                renderer.paint.setColor(ChessColors.tint(100));
                for (Node square : renderer.state.positionsOf(mover)) {
                    if (!renderer.state.stateOf(square).isEdgePly())
                        renderer.drawSquare(square);
                }
            }
        }
        if (PreferenceUtil.getBoolean("THREAT_ARROWS", false)) {
            renderer.paint.setColor(-7829368);
            MoveGenerator generator = session.position.generator;
            // Move lists are indexed lazily on the first frame that needs them and reused
            // afterwards.
            if (generator.nonEmptyMoves == null) generator.indexMoves();
            for (History move : generator.nonEmptyMoves)
                renderer.drawMove(move);
        }
        if (PreferenceUtil.getBoolean("CHECK_ARROWS", true)) {
            renderer.paint.setColor(-1);
            MoveGenerator generator = session.position.generator;
            if (generator.finalMoves == null) generator.indexMoves();
            for (History move : generator.finalMoves)
                renderer.drawMove(move);
        }
        if (PreferenceUtil.getBoolean("DIRECTION_ARROWS", false)) {
            renderer.paint.setColor(Color.BLACK);
            renderer.drawHighlights();
        }
        for (Node square : renderer.state.occupied) {
            renderer.paint.setColor(ChessColors.paletteColor(renderer.state.ownerOf(square)));
            renderer.renderPiece(square);
        }
    }

    // ---------- touch loop ----------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                updatePointers(event, false);
                // A second finger cancels any selection, so the gesture becomes pan and zoom.
                if (pointers[1] != null) {
                    dragging = false;
                    if (selected != null) renderer.positionCache.put(selected, Complex.ZERO);
                    selected = null;
                    break;
                }
                if (pointers[0] != null) {
                    Complex pointerScreenPos = pointers[0];
                    Node pointerBoardPos = renderer.board.locatePoint(renderer.transformPoint(pointerScreenPos));
                    // Starts a drag when the touched square is not an edge ply and is either
                    // unselected or the square already selected. Otherwise the touch counts as a
                    // tap, which may be a tap-to-move onto that square.
                    if (pointerBoardPos != null && (selected == null || selected.equals(pointerBoardPos)) && !session.position.stateOf(pointerBoardPos).isEdgePly()) {
                        selected = pointerBoardPos;
                        dragging = true;
                    } else {
                        handleTap(pointerScreenPos);
                        dragging = false;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                updatePointers(event, false);
                if (!dragging) {
                    if (PreferenceUtil.getBoolean("SCROLL_ENABLED", true) && previousPointers[0] != null && pointers[0] != null)
                        renderer.fitView(previousPointers, pointers);
                    break;
                }
                // The stored offset is the finger position minus the square's screen position, so
                // the piece is drawn under the finger.
                renderer.positionCache.put(selected, pointers[0].minus(renderer.getScreenPosition(selected)));
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before updatePointers nulls the slot, because the drop square needs the
                // last finger position.
                Complex pointerScreenPos = pointers[0];
                updatePointers(event, true);
                if (dragging && pointers[0] == null) {
                    // A cancelled gesture puts the piece back instead of moving it.
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) clearSelection();
                    else handleTap(pointerScreenPos);
                    dragging = false;
                    invalidate();
                }
                // Returns early, so the view is redrawn only when a drag actually ended.
                return true;

            default:
                return true;
        }
        invalidate();
        return true;
    }

    // ---------- animation ----------

    public void animateMove(History change, boolean applying) {
        // When not applying, from and to are swapped so that undoing a move slides the piece back.
        Node fromSquare = (applying ? change.first() : change.last()).position;
        Node toSquare = (applying ? change.last() : change.first()).position;
        // For example, with the from square at (100,200), a drag offset of (10,0) and the to
        // square at (300,200), the translate is (-190,0). The piece therefore starts where it was
        // released and slides over 250 ms.
        Complex translate = renderer.getScreenPosition(fromSquare).plus(renderer.positionCache.get(fromSquare)).minus(renderer.getScreenPosition(toSquare)); // offset so piece reads as sliding fromSquare to toSquare
        PreferenceUtil.animate(250L, new SetTileStateCallback(this, toSquare, translate), new ClearTileCallback(this, toSquare));
    }

    // ---------- public API ----------

    public void setCur(GameNode newState) {
        session = newState;
        // The renderer is built once, and later calls only swap its state, which keeps the current
        // pan and zoom.
        if (renderer == null) renderer = new InteractiveBoardView(getContext(), session.position);
        else renderer.state = newState.position;
    }

    public void setUpdateToolbar(Runnable r) {
        updateToolbar = r;
    }
}
