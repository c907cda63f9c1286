package com.symevan.chness2.ui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.choice.ChoiceAdapter;

import d.b.c.l;
import d.i.j.g_2;
import d.r.m;
import d.s.b.n;

import app.game.GameSession;
import app.game.GameTree;
import app.game.rules.Board;
import app.game.rules.Match;
import app.game.rules.Pairing;
import app.chess.net.ActivityLauncher;
import app.chess.ui.adapters.RoomAdapter;
import app.ui.dialog.choice.ChoiceHolder;
import app.ui.listeners.DeleteGameListener;
import app.ui.listeners.LoadGameListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved local rooms and lets a swipe delete a room.
 */
public class MainActivity extends l {
    public RoomAdapter roomsAdapter;
    public GameSession store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m.o(this);
        m.c = new ActivityLauncher(this);
        store = new GameSession(this);

        RecyclerView list = findViewById(R.id.localRooms);
        roomsAdapter = new RoomAdapter(new ArrayList<>(), new LoadGameListener(this), store);
        refreshRooms();
        list.setAdapter(roomsAdapter);
        list.setLayoutManager(new ChoiceAdapter.NoScroll(this));

        // Does what attaching the swipe helper to the list does: it detaches from any previous
        // list, then registers the decoration, touch listener, child listener and gesture detector
        // on the new one.
        n deleteHelper = new n(new ChoiceHolder(new DeleteGameListener(this)));
        // attach the swipe helper to the room list
        RecyclerView attached = deleteHelper.r;
        if (attached != list) {
            if (attached != null) {
                attached.f0(deleteHelper);
                RecyclerView previous = deleteHelper.r;
                RecyclerView.q touchListener = deleteHelper.B;
                previous.s.remove(touchListener);
                if (previous.t == touchListener) {
                    previous.t = null;
                }
                List<RecyclerView.o> childListeners = deleteHelper.r.F;
                if (childListeners != null) {
                    childListeners.remove(deleteHelper);
                }
                // Ends each pending recover animation before the list is cleared.
                for (int i = deleteHelper.p.size() - 1; i >= 0; i--) {
                    n.f_2 recoverAnimation = deleteHelper.p.get(0);
                    deleteHelper.m.a(recoverAnimation.e);
                }
                deleteHelper.p.clear();
                deleteHelper.x = null;
                deleteHelper.y = -1;
                VelocityTracker velocityTracker = deleteHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    deleteHelper.t = null;
                }
                n.e_2 gestureListener = deleteHelper.A;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    deleteHelper.A = null;
                }
                if (deleteHelper.z_2 != null) {
                    deleteHelper.z_2 = null;
                }
            }
            deleteHelper.r = list;
            Resources resources = list.getResources();
            // Swipe escape velocities and touch slop are read from the new list's resources and
            // context.
            deleteHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            deleteHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            deleteHelper.q = ViewConfiguration.get(deleteHelper.r.getContext()).getScaledTouchSlop();
            deleteHelper.r.g(deleteHelper);
            RecyclerView current = deleteHelper.r;
            RecyclerView.q touchListener = deleteHelper.B;
            current.s.add(touchListener);
            RecyclerView target = deleteHelper.r;
            if (target.F == null) {
                target.F = new ArrayList<>();
            }
            target.F.add(deleteHelper);
            deleteHelper.A = deleteHelper.new e_2();
            deleteHelper.z_2 = new g_2(deleteHelper.r.getContext(), deleteHelper.A);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRooms();
    }

    public void toDev(View v) {
        Intent toDev = new Intent(this, DevActivity.class);
        startActivity(toDev);
    }

    public void newGame(View v) {
        // New rooms start from the position with this fixed id.
        Board start = store.loadPosition("P00000000");
        String id = store.generateId("R");
        Match room = new Match(id, new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        store.storage.save(room, id);
        openGame(room);
        refreshRooms();
    }

    public void refreshRooms() {
        // Reloads the "R" file list and notifies the adapter; it runs on resume so that deletions
        // and new rooms show up.
        roomsAdapter.rooms = store.listSavedFiles("R");
        roomsAdapter.a_4.b();
    }

    public void openGame(Match room) {

        // Rooms that are not yet started open the setup screen instead of the game.
        Intent toGame = (room.started)
                ? new Intent(this, GameActivity.class)
                : new Intent(this, NewGameActivity.class);
        toGame.putExtra("com.example.chness2.id", room.id);

        startActivity(toGame);
    }
}
