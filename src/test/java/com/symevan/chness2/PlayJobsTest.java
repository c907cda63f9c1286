/*
 * Robolectric tests that drive the game screen through real touch events and button clicks. play()
 * sets up MainActivity only to reach its store, writes a started Match there, launches
 * GameActivity with the room id as an extra, idles the main looper and draws the GameView once
 * onto an offscreen bitmap before any test maps squares to screen points. tapMove, drag and
 * awaitNodes then act on that view. awaitNodes polls the game's node list while advancing the
 * looper, because the robot's reply is searched on another thread and played later on the main
 * thread. Assertions read toasts, dialogs, button states, the session index and the session
 * reloaded from storage.
 */
package com.symevan.chness2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.activities.MainActivity;
import com.symevan.chness2.ui.activities.SettingsActivity;
import com.symevan.chness2.ui.fragments.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.chess.board.PlaneMapping;
import app.game.GameTree;
import app.game.model.Complex;
import app.game.model.Node;
import app.game.model.Player;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.game.rules.Board;
import app.game.rules.Match;
import app.game.rules.Pairing;
import app.ui.dialog.choice.ChoiceDialog;
import app.ui.dialog.setup.EndgameDialog;
import common.util.PreferenceUtil;

/** J6–J7: the game screen and its settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /** Opens GameActivity on a started room from the given position (the standard one if null). */
    static GameActivity play(Board start, boolean robot) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null start falls back to the stored standard position; a given board is saved first so
        // storage holds the position the match's tree starts from.
        if (start == null) start = main.store.loadPosition("P00000000");
        else main.store.savePosition(start);
        // The pairing is built from the owners that have pieces on this board.
        Match room = new Match(main.store.generateId("R"), new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        // Slot 0 becomes the robot; in j6 this is the side whose first move has firstTurn 0.
        if (robot) room.users.set(0, Player.ROBOT);
        // Only started rooms open GameActivity from the rooms list (see RoomsJobsTest j3);
        // unstarted ones go to setup.
        room.started = true;
        main.store.saveSession(room);
        // GameActivity receives only the id, so the session must already be saved in storage.
        Intent open = new Intent(main, GameActivity.class).putExtra("com.example.chness2.id", room.id);
        GameActivity g = Robolectric.buildActivity(GameActivity.class, open).setup().get();
        idle();
        GameView v = g.gameView;
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out with a real size here.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        return g;
    }

    static void idle() {
        // Runs only the main-thread tasks that are due now, without moving the looper clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Node cell(int x, int y) {
        // Every square in these tests is a node with 0 as its first argument and the given
        // coordinates.
        return new Node(0, new Vec(x, y));
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the piece on from, then the square to. */
    static void tapMove(GameView v, Node from, Node to) {
        // Each node gets a down and an up at the same point, so each counts as a tap; the first
        // selects the piece, the second picks the target.
        for (Node n : new Node[]{from, to}) {
            // The renderer maps a node to the screen: re is x and im is y.
            Complex p = v.renderer.getScreenPosition(n);
            touch(v, MotionEvent.ACTION_DOWN, (float) p.re, (float) p.im);
            touch(v, MotionEvent.ACTION_UP, (float) p.re, (float) p.im);
        }
        // One idle after both taps lets posted work such as toasts and dialogs run before the
        // caller asserts.
        idle();
    }

    /** A one finger drag from the middle of the board, where the squares are empty. */
    static void drag(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Two moves carry the finger 30 px right and 10 px down from the centre.
        touch(v, MotionEvent.ACTION_MOVE, x + 10, y);
        touch(v, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(v, MotionEvent.ACTION_UP, x + 30, y + 10);
    }

    /** Lets the robot's search thread finish until GameTickTask has played the game up to the given node count. */
    static void awaitNodes(GameView v, int count) throws InterruptedException {
        // Wall-clock cap of 60 seconds; if it runs out, the assertion below fails with the actual
        // count.
        long end = System.currentTimeMillis() + 60000;
        while (v.boardState.game.nodes.size() < count && System.currentTimeMillis() < end) {
            // The sleep gives the search thread real time, and idleFor then advances the looper by
            // 200 ms so the scheduled tick task can play the result.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(count, v.boardState.game.nodes.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void j6_robotButtonHumanTapMoveRobotReplyUndoRedo() throws Exception {
        GameActivity g = play(null, true);
        GameView v = g.gameView;
        assertEquals(View.VISIBLE, g.indicatorButton.getVisibility());
        // (8, 12) is a piece of the side that is not to move yet, so the tap is refused with a
        // toast.
        tapMove(v, cell(8, 12), cell(8, 8));
        assertEquals("not their turn!", ShadowToast.getTextOfLatestToast());
        // The side to move is the robot, so a hand-made move is refused until the robot button is
        // pressed.
        tapMove(v, cell(8, 2), cell(8, 6));
        assertEquals("press the robot button!", ShadowToast.getTextOfLatestToast());
        // on a phone screen the robot button is whole and takes a tap at its middle
        DevJobsTest.tap(g, g.indicatorButton);
        // Two nodes: the root and the robot's opening move.
        awaitNodes(v, 2);
        assertEquals(0, v.boardState.game.nodes.get(0).move.firstTurn());
        // The human's move makes three nodes; the robot's reply makes four, so the last index is
        // 3.
        tapMove(v, cell(8, 12), cell(8, 8));
        assertEquals(1, v.session.position.stateOf(cell(8, 8)).ply);
        assertEquals(7, v.session.position.stateOf(cell(8, 10)).ply);
        // the robot searches on its thread; GameTickTask plays its reply
        awaitNodes(v, 4);
        assertEquals(0, v.boardState.game.nodes.get(2).move.firstTurn());
        assertTrue(v.session.isLast());
        assertTrue(g.undoButton.isEnabled());
        assertFalse(g.redoButton.isEnabled());

        // Undo steps the index back from 3 to 2 without removing nodes.
        g.undoButton.performClick();
        assertEquals(2, v.session.index);
        assertTrue(g.redoButton.isEnabled());
        // A move while viewing an earlier index is refused.
        tapMove(v, cell(10, 12), cell(10, 10));
        assertEquals("no changing the past!", ShadowToast.getTextOfLatestToast());
        g.undoButton.performClick();
        g.undoButton.performClick();
        assertEquals(0, v.session.index);
        assertFalse(g.undoButton.isEnabled());
        assertTrue(v.session.position.stateOf(cell(8, 8)).isEdgePly());
        // Three redos return from index 0 to index 3, and the node count stays at 4.
        for (int i = 0; i < 3; i++) g.redoButton.performClick();
        assertEquals(3, v.session.index);
        assertFalse(g.redoButton.isEnabled());
        assertEquals(4, v.boardState.game.nodes.size());
    }

    @Test
    public void j6_promotionDialogCapturesKingAndEndgameShowsWinner() {
        // The standard board is loaded only to lend its rules to the small one.
        Board standard = Robolectric.buildActivity(MainActivity.class).setup().get().store.loadPosition("P00000000");
        // Only the three cells set below are placed on this board.
        Board small = new Board("P0000pawn", standard.rules);
        small.updateCell(cell(2, 12), new Snapshot(1, 0, Vec.UP, 1));
        small.updateCell(cell(0, 14), new Snapshot(6, 1, Vec.DOWN, 0));
        small.updateCell(cell(14, 14), new Snapshot(3, 1, Vec.DOWN, 0));
        GameActivity g = play(small, false);
        GameView v = g.gameView;
        // The move ends on (0, 14), where the pawn is promoted and the piece there is captured.
        tapMove(v, cell(2, 12), cell(0, 14));
        ChoiceDialog<?> promote = (ChoiceDialog<?>) ShadowDialog.getLatestDialog();
        assertEquals(4, promote.adapter.getItemCount());
        // Clicks the piece container of the fourth of the four choices.
        promote.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.pieceContainer).performClick();
        idle();
        // one choice closes the dialog and plays one promotion move, in the game and in storage
        assertFalse(promote.isShowing());
        assertEquals(2, v.boardState.game.nodes.size());
        // The move is also in the session reloaded from storage, not only in memory.
        assertEquals(2, v.game.loadSession(v.boardState.id).game.nodes.size());
        Snapshot queen = v.session.position.stateOf(cell(0, 14));
        assertEquals(5, queen.ply);
        assertEquals(0, queen.turn);
        // the captured king's knight went over to the winner
        assertEquals(0, v.session.position.ownerOf(cell(14, 14)));
        assertEquals(Arrays.asList(0), v.boardState.game.winners.ids);
        EndgameDialog end = (EndgameDialog) ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Winner: ", ((TextView) end.findViewById(R.id.label)).getText().toString());
        tapMove(v, cell(0, 14), cell(0, 12));
        assertEquals("the game is over.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j7_settingsSwitchIsReadByGameViewAndUpReturns() {
        GameActivity g = play(null, false);
        GameView v = g.gameView;
        // a drag pans the board while SCROLL_ENABLED is on
        PlaneMapping before = v.renderer.viewTransform;
        drag(v);
        assertNotSame(before, v.renderer.viewTransform);

        g.settingsButton.performClick();
        // Robolectric records the started intent instead of launching it, so SettingsActivity is
        // built by hand from that same intent.
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        idle();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView list = f.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // Clicking the row toggles the stored boolean off; getBoolean below defaults to true
            // when the key is missing.
            if (title.getText().toString().equals("Scroll enabled")) list.getChildAt(i).performClick();
        }
        assertFalse(PreferenceUtil.getBoolean("SCROLL_ENABLED", true));
        before = v.renderer.viewTransform;
        // The same drag on the already open GameView no longer pans, so the view reads the setting
        // at drag time.
        drag(v);
        assertSame(before, v.renderer.viewTransform);

        // The toolbar's up item finishes SettingsActivity.
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
    }
}
