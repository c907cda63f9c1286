/*
 * Drives the board and position editors through dispatched touch events and their dialogs,
 * starting DevActivity directly. The board test builds an empty mesh and adds two charts through
 * the size dialog. It then uses edge mode to pair sides into springs, which take effect when the
 * view is drawn, and point mode to join corners. Finally it checks that the fit button centres the
 * charts and that the save lands after a second of looper time. The position test places a piece,
 * rotates it and reads it back from the store after the same delay.
 */
package com.symevan.chness2;

import static com.symevan.chness2.DevJobsTest.follow;
import static com.symevan.chness2.DevJobsTest.idle;
import static com.symevan.chness2.DevJobsTest.press;
import static com.symevan.chness2.DevJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.symevan.chness2.ui.activities.BoardActivity;
import com.symevan.chness2.ui.activities.DevActivity;
import com.symevan.chness2.ui.activities.PositionActivity;
import com.symevan.chness2.ui.fragments.BoardView;
import com.symevan.chness2.ui.fragments.PositionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.curve.Mesh;
import app.curve.Patch;
import app.game.model.Complex;
import app.game.model.Edge;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.ui.dialog.choice.ChoiceDialog;
import app.ui.dialog.setup.PieceDialog;
import app.ui.dialog.setup.SizeDialog;
import common.util.PreferenceUtil;

/** J9 and J11: the board and position editors, opened from DevActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    static void draw(View v) {
        // Draws into a bitmap of the view's own size; the view must already be laid out, since a
        // zero width or height bitmap cannot be created.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void touch(View v, int action, Complex at) {
        // One-pointer event at at's real and imaginary parts as x and y in view pixels, with down
        // and event times 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, (float) at.re, (float) at.im, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A second finger, at b, goes down or up while the first stays at a. */
    static void touch2(View v, int action, Complex a, Complex b) {
        // Pointer ids 0 and 1 keep the two fingers distinct across events.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0; ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = (float) a.re; at[0].y = (float) a.im; at[1].x = (float) b.re; at[1].y = (float) b.im;
        // Index 1 is shifted into the action's pointer index bits, so the down or up belongs to
        // the second finger; pointer count 2, precision 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at a's place on the screen, drags to b's and lifts there. */
    static void drag(BoardView view, Node a, Node b) {
        // A full gesture is three events: down at a's screen point, a single move to b's and an up
        // there.
        Complex from = view.renderer.getScreenPosition(a), to = view.renderer.getScreenPosition(b);
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue does not call the change listener, so the test calls it itself with the old and
        // new values, as a user scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    static void addPatch(BoardActivity board, int w, int h) {
        board.findViewById(R.id.plus).performClick();
        SizeDialog dialog = (SizeDialog) ShadowDialog.getLatestDialog();
        pick(dialog.widthPicker, w);
        pick(dialog.heightPicker, h);
        dialog.findViewById(R.id.submitButton).performClick();
        // Lets the work posted by submit finish before the mesh is checked.
        idle();
    }

    static Node node(int chart, int x, int y) {
        return new Node(chart, new Vec(x, y));
    }

    static double length(Mesh mesh, Node a, Node b) {
        return mesh.positionOf(a).minus(mesh.positionOf(b)).abs();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void boardEditorAddsJoinsRelaxesFitsAndSaves() throws Exception {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        press(dev, "Build board");
        BoardActivity board = follow(dev, BoardActivity.class);
        BoardView view = board.boardView;
        Mesh mesh = view.renderer.board;
        addPatch(board, 3, 2);
        addPatch(board, 2, 2);
        assertEquals(2, mesh.charts.size());
        assertEquals(3, mesh.charts.get(0).width);
        assertEquals(2, mesh.charts.get(0).height);
        // A 3 by 2 and a 2 by 2 chart give 6 + 4 interior points.
        assertEquals(6 + 4, mesh.interiorPoints.size());
        draw(view);

        // on a phone screen the Edge and Colour buttons are whole and take a tap at their middle
        tap(board, board.eqModeButton);
        // Mode 1 is edge mode; its button disables itself, and exactly the edge points are
        // highlighted.
        assertEquals(1, view.mode);
        assertFalse(board.eqModeButton.isEnabled());
        assertEquals(mesh.edgePoints, view.highlightedPieces);
        // edge mode: chart 0's bottom side and chart 1's top side become one spring, relaxed on drawing;
        // a second finger that comes and goes meanwhile leaves the first one's edge going
        Complex from = view.renderer.getScreenPosition(node(0, -1, -1)), far = new Complex(5, 5);
        Complex to = view.renderer.getScreenPosition(node(0, 5, -1));
        // The first finger goes down at chart 0's corner, a second finger goes down and up far
        // away, and the first then moves and lifts, which completes the first edge.
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, from, far);
        touch2(view, MotionEvent.ACTION_POINTER_UP, from, far);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
        drag(view, node(1, -1, 3), node(1, 3, 3));
        // The spring does not act yet: the first edge keeps its length 0.5 until the view is
        // drawn.
        assertEquals(0.5, length(mesh, node(0, -1, -1), node(0, 5, -1)), 1e-9);
        draw(view);
        // After one draw both sprung edges share the same length, 5/12.
        assertEquals(5 / 12.0, length(mesh, node(0, -1, -1), node(0, 5, -1)), 1e-9);
        assertEquals(5 / 12.0, length(mesh, node(1, -1, 3), node(1, 3, 3)), 1e-9);
        // the next edge starts a new pair
        drag(view, node(1, -1, -1), node(1, 3, -1));
        // A third edge is held as pendingSegment, waiting for a second edge to pair with.
        assertEquals(new Edge(node(1, -1, -1), node(1, 3, -1)), view.pendingSegment);

        tap(board, board.colorModeButton);
        assertEquals(2, view.mode);
        assertTrue(view.highlightedPieces.isEmpty());
        board.findViewById(R.id.handMode).performClick();
        // handMode returns to mode 0 and enables the Edge button again.
        assertEquals(0, view.mode);
        assertTrue(board.eqModeButton.isEnabled());
        // point mode: glue chart 0's right side to chart 1's left side, corner by corner
        drag(view, node(0, 5, -1), node(1, -1, -1));
        // One pair of corners does not join the charts: convs stays empty after the first drag,
        // and gains one entry after the second, when chart 0's group also takes chart 1.
        assertTrue(mesh.convs.isEmpty());
        drag(view, node(0, 5, 3), node(1, -1, 3));
        assertEquals(1, mesh.convs.size());
        assertTrue(mesh.chartGroups.get(0).contains(1));

        board.findViewById(R.id.magic).performClick();
        // The starting bounds of plus and minus 9 lie beyond the fitted range, so the first corner
        // replaces them.
        double minRe = 9, maxRe = -9, minIm = 9, maxIm = -9;
        for (Patch chart : mesh.charts)
            for (Complex c : chart.corners) {
                minRe = Math.min(minRe, c.re); maxRe = Math.max(maxRe, c.re);
                minIm = Math.min(minIm, c.im); maxIm = Math.max(maxIm, c.im);
            }
        // After fitting, the larger extent is 2 and the box is centred on 0: corners running from
        // -1 to 1 give 1 - (-1) = 2 and -1 + 1 = 0.
        assertEquals(2, Math.max(maxRe - minRe, maxIm - minIm), 1e-9);
        assertEquals(0, minRe + maxRe, 1e-9);
        assertEquals(0, minIm + maxIm, 1e-9);

        // Straight after the edits the stored mesh still has no charts; only after the looper
        // advances a second does the stored file match the mesh's JSON, so saving is deferred.
        assertTrue(dev.repository.loadSetup(mesh.id).charts.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PreferenceUtil.toJson(mesh).toString(), dev.repository.storage.readFile(mesh.id));
    }

    @Test
    public void positionEditorPutsRotatesAndSaves() {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        press(dev, "Place pieces");
        ((ChoiceDialog<?>) ShadowDialog.getLatestDialog()).recyclerView.getChildAt(0).performClick();
        PositionActivity position = follow(dev, PositionActivity.class);
        PositionView view = position.positionView;
        draw(view);
        // A tap, down then up, on chart 0's cell (6, 4) opens the PieceDialog once the looper
        // runs.
        Node cell = node(0, 6, 4);
        Complex at = view.renderer.getScreenPosition(cell);
        touch(view, MotionEvent.ACTION_DOWN, at);
        touch(view, MotionEvent.ACTION_UP, at);
        idle();
        PieceDialog dialog = (PieceDialog) ShadowDialog.getLatestDialog();
        dialog.pieceList.getChildAt(0).performClick();
        dialog.teamList.getChildAt(3).performClick();
        dialog.findViewById(R.id.submitButton).performClick();
        Snapshot piece = view.renderer.state.stateOf(cell);
        // Choosing piece row 0 and team row 3 reads back as ply 1 and turn 3.
        assertEquals(1, piece.ply);
        assertEquals(3, piece.turn);
        assertTrue(view.renderer.state.occupied.contains(cell));

        position.rotateButton.performClick();
        assertEquals(Vec.RIGHT, view.renderer.state.stateOf(cell).direction);

        // The position is reloaded from the store by the game id after the deferred save, and it
        // keeps the piece and its rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Snapshot saved = dev.repository.loadPosition(position.store.getGameId()).stateOf(cell);
        assertEquals(1, saved.ply);
        assertEquals(3, saved.turn);
        assertEquals(Vec.RIGHT, saved.direction);
    }
}
