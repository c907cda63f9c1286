/*
 * Robolectric tests of MainActivity's rooms list: seeding storage on first start, creating a room,
 * opening a room and deleting one by swiping. saveRoom writes a Match straight into the activity's
 * store with a robot in slot 1. Each test then refreshes the list, either through refreshRooms or
 * by pausing and resuming the activity, and reads rows through row(). row() idles the main looper
 * first so the RecyclerView has laid out its holders. Assertions check both the adapter's id list
 * and the storage files.
 */
package com.symevan.chness2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.ui.activities.GameActivity;
import com.symevan.chness2.ui.activities.MainActivity;
import com.symevan.chness2.ui.activities.NewGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import app.chess.ui.adapters.RoomAdapter;
import app.game.GameTree;
import app.game.model.Player;
import app.game.rules.Board;
import app.game.rules.Match;
import app.game.rules.Pairing;

/** J1–J4: the rooms list of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobsTest {
    /**
     * Intent extra key for the room id; PlayJobsTest.play uses the same key.
     */
    static final String ID = "com.example.chness2.id";

    static Match saveRoom(MainActivity a, boolean started) {
        Board start = a.store.loadPosition("P00000000");
        Match room = new Match(a.store.generateId("R"), new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        // Slot 0 stays human and slot 1 becomes the robot, matching the icon order checked in j1.
        room.users.set(1, Player.ROBOT);
        room.started = started;
        a.store.saveSession(room);
        return room;
    }

    static RoomAdapter.RoomViewHolder row(MainActivity a, int i) {
        // findViewHolderForAdapterPosition returns null for positions not yet laid out, so pending
        // layout is run first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.localRooms);
        return (RoomAdapter.RoomViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void j1_firstStartSeedsStorageAndListsRooms() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // First start writes exactly one id to each of the "B" and "P" lists.
        assertEquals(Arrays.asList("B00000000"), a.store.storage.readLines("B"));
        assertEquals(Arrays.asList("P00000000"), a.store.storage.readLines("P"));
        assertEquals(32, a.store.loadPosition("P00000000").occupied.size());
        assertEquals(64, a.store.loadSetup("B00000000").interiorPoints.size());
        assertEquals(0, a.roomsAdapter.getItemCount());

        Match room = saveRoom(a, false);
        // Pause and resume make the list pick up the room saved after setup.
        c.pause().resume();
        RoomAdapter.RoomViewHolder row = row(a, 0);
        assertEquals(room.id, row.titleView.getText().toString());
        assertEquals(2, row.playerView.getChildCount());
        assertEquals(R.drawable.ic_human, shadowOf(((ImageView) row.playerView.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_robot, shadowOf(((ImageView) row.playerView.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // The preview's renderer holds the 32 occupied cells of the standard position.
        assertEquals(32, row.preview.renderer.state.occupied.size());
    }

    @Test
    public void j2_newGameButtonCreatesRoomAndOpensSetup() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.newGame(null);
        assertEquals(1, a.roomsAdapter.rooms.size());
        String id = a.roomsAdapter.rooms.get(0);
        Match room = a.store.loadSession(id);
        // A new room starts from the standard position, not yet started.
        assertEquals("P00000000", room.game.root.id);
        assertFalse(room.started);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra(ID));
    }

    @Test
    public void j3_tapRoomOpensSetupOrGame() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Match fresh = saveRoom(a, false);
        Match started = saveRoom(a, true);
        a.refreshRooms();
        // Rows follow save order: row 0 is the unstarted room and opens setup, row 1 is the
        // started room and opens the game.
        row(a, 0).container.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fresh.id, next.getStringExtra(ID));
        row(a, 1).container.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(started.id, next.getStringExtra(ID));
    }

    @Test
    public void j4_swipingRowDeletesRoomFromListAndStorage() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Match gone = saveRoom(a, false);
        Match kept = saveRoom(a, false);
        a.refreshRooms();
        RecyclerView list = a.findViewById(R.id.localRooms);
        View item = row(a, 0).itemView;
        // x starts 10 px from the left edge; y is the middle of the first row, using the item's
        // top in list coordinates.
        float y = item.getTop() + item.getHeight() / 2f, x = 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each 1/12 of the list width further right; with a 1200 px list
        // they run from 10 to 910 px and the up lands at 1010 px.
        for (int i = 1; i <= 10; i++, x += list.getWidth() / 12f) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
        // Two seconds of looper time let the swipe animation and the removal callback finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(kept.id), a.roomsAdapter.rooms);
        assertEquals(Arrays.asList(kept.id), a.store.storage.readLines("R"));
        // The deleted room's file reads back empty, and its id is gone from the "R" list.
        assertEquals("", a.store.storage.readFile(gone.id));
    }
}
