/*
 * Home screen that lists saved rooms, the files with prefix "R", in a RecyclerView. Tapping a room
 * loads it and swiping deletes it, through listener objects that receive this activity. It also
 * publishes this activity as the sign-in launcher in PreferenceUtil for DevActivity, and it
 * creates new rooms from a fixed starting position. The list is reloaded in onCreate, on every
 * resume and after a new game is made.
 */
package com.symevan.chness2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.choice.ChoiceAdapter;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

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

public class MainActivity extends AppCompatActivity {
    public RoomAdapter roomsAdapter;
    public GameSession store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceUtil.loadPreferences(this);
        // Stored statically so DevActivity.signin can reach this activity and its result launcher.
        PreferenceUtil.signInLauncher = new ActivityLauncher(this);
        store = new GameSession(this);

        RecyclerView list = findViewById(R.id.localRooms);
        // The adapter starts with an empty list, and refreshRooms fills it straight away.
        roomsAdapter = new RoomAdapter(new ArrayList<>(), new LoadGameListener(this), store);
        refreshRooms();
        list.setAdapter(roomsAdapter);
        list.setLayoutManager(new ChoiceAdapter.NoScroll(this));

        ItemTouchHelper deleteHelper = new ItemTouchHelper(new ChoiceHolder(new DeleteGameListener(this)));
        // attach the swipe helper to the room list
        deleteHelper.attachToRecyclerView(list);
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
        // Builds the room from the stored position "P00000000" with a Pairing of its non-empty
        // owners, saves it under a fresh "R" id and opens it before the list is refreshed.
        Board start = store.loadPosition("P00000000");
        String id = store.generateId("R");
        Match room = new Match(id, new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        store.storage.appendMove(room, id);
        openGame(room);
        // Refreshing after the launch means the new room is already listed when the user comes
        // back.
        refreshRooms();
    }

    public void refreshRooms() {
        roomsAdapter.rooms = store.listSavedFiles("R");
        roomsAdapter.notifyDataSetChanged();
    }

    /**
     * A started room opens in GameActivity; any other room goes to NewGameActivity for setup
     * first.
     */
    public void openGame(Match room) {

        Intent toGame = (room.started)
                ? new Intent(this, GameActivity.class)
                : new Intent(this, NewGameActivity.class);
        toGame.putExtra("com.example.chness2.id", room.id);

        startActivity(toGame);
    }
}
