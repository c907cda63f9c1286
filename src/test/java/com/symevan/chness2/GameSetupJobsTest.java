/*
 * Walks an unstarted room's setup through its three choice dialogs and then the start button. A
 * four-player position is first derived from the standard one and saved under a new id.
 * MainActivity's newGame then starts NewGameActivity, where seat 1 becomes a robot, the new
 * position is chosen and a turn structure is picked. After each pick the test checks the room in
 * memory, the previews and, where it matters, what the store reloads. Every dialog row is tapped
 * only after the looper has idled, so the dialog and its rows exist.
 */
package com.symevan.chness2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.activities.MainActivity;
import com.symevan.chness2.ui.activities.NewGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.chess.ui.adapters.PositionListAdapter;
import app.game.model.Node;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.game.rules.Board;
import app.game.rules.Match;
import app.ui.dialog.choice.ChoiceDialog;

/** J5: the setup screen of an unstarted room. */
@RunWith(RobolectricTestRunner.class)
public class GameSetupJobsTest {

    /** Taps the view with the given id in row i of the latest dialog, which it returns. */
    static ChoiceDialog<?> pick(int i, int id) {
        // Idles first so the dialog opened by the previous click is showing and its rows are
        // bound, then idles again so the choice's work finishes.
        shadowOf(Looper.getMainLooper()).idle();
        ChoiceDialog<?> d = (ChoiceDialog<?>) ShadowDialog.getLatestDialog();
        d.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void j5_chooseRobotPositionAndTurnsThenStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a four player position made from the standard one
        Board four = main.store.loadPosition("P00000000");
        // A fresh id makes the save a new position instead of overwriting P00000000.
        four.id = main.store.generateId("P");
        // Two more cells get pieces with turns 2 and 3, facing up and down; choosing this position
        // later gives the room four users.
        four.updateCell(new Node(0, new Vec(0, 2)), new Snapshot(1, 2, Vec.UP, 0));
        four.updateCell(new Node(0, new Vec(0, 12)), new Snapshot(1, 3, Vec.DOWN, 0));
        main.store.savePosition(four);
        main.newGame(null);
        NewGameActivity a = Robolectric.buildActivity(NewGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The turn button stays hidden until a position has been chosen.
        assertEquals(View.GONE, a.turnButton.getVisibility());

        // PlayerChoice dialog: seat 1 becomes the robot
        ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.playerView))
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of this two-row dialog makes seat 1 a robot, closes the dialog, and the choice is
        // already stored.
        ChoiceDialog<?> d = pick(1, R.id.container);
        assertEquals(2, d.adapter.getItemCount());
        assertFalse(d.isShowing());
        assertTrue(a.store.loadSession(a.game.id).users.get(1).robot);

        // position dialog: the four player position
        a.findViewById(R.id.positionContainer).performClick();
        ChoiceDialog<?> boards = (ChoiceDialog<?>) ShadowDialog.getLatestDialog();
        // The row is looked up by id, because the tests do not assume the list's order.
        int row = ((PositionListAdapter) boards.adapter).positions.indexOf(four.id);
        pick(row, R.id.positionContainer);
        assertEquals(four.id, a.game.game.root.id);
        // assertSame: the preview renders with the very rules object of the room's root.
        assertSame(a.game.game.root.rules, a.positionPreview.renderer.state.rules);
        assertEquals(4, a.game.users.size());
        assertTrue(a.game.users.get(1).robot);
        assertEquals(View.VISIBLE, a.turnButton.getVisibility());

        // turn structure dialog: the interleaved split, two turns of two players
        a.turnButton.performClick();
        // Row 1 of the two turn structures leaves the board with two columns, and the preview
        // shares that same board.
        d = pick(1, R.id.turnButton);
        assertEquals(2, d.adapter.getItemCount());
        assertEquals(2, a.game.game.board.columns.size());
        assertSame(a.game.game.board, a.turnPreview.turns);

        // Starting marks the stored room started with the chosen position and turns, opens
        // GameActivity with the room id, and finishes this activity.
        a.startGame(null);
        Match saved = a.store.loadSession(a.game.id);
        assertTrue(saved.started);
        assertEquals(four.id, saved.game.root.id);
        assertEquals(2, saved.game.board.columns.get(0).size());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.game.id, next.getStringExtra("com.example.chness2.id"));
        assertTrue(a.isFinishing());
    }
}
