/*
 * Sets up a room before play. It shows the room's starting position and turn order, lists the
 * players, and lets listeners change the board, the player count and the turn structure. Changes
 * go through showGame and setTurn, and each of them saves the session straight away. startGame
 * marks the room started, saves it and hands over to GameActivity, finishing this screen.
 */
package com.symevan.chness2.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.choice.ChoiceAdapter;
import com.symevan.chness2.ui.previews.PositionPreview;
import com.symevan.chness2.ui.previews.TurnPreview;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.game.GameSession;
import app.game.GameTree;
import app.game.rules.Match;
import app.game.rules.Pairing;
import app.chess.ui.adapters.PlayerAdapter;
import app.ui.listeners.BoardChooserListener;
import app.ui.listeners.NewGameBoardIdMapper;
import app.ui.listeners.PlayerCountListener;
import app.ui.listeners.TogglePlayerSetupListener;
import app.ui.listeners.TurnStructureListener;

public class NewGameActivity extends AppCompatActivity {
    public Match game;
    public GameSession store;

    public PlayerAdapter playerAdapter;

    public ImageButton onlineButton;
    public TextView titleView;

    public PositionPreview positionPreview;

    public TurnPreview turnPreview;
    public View turnLabel;
    public View turnButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgame);
        store = new GameSession(this);
        // Loaded before the adapter is built, because the adapter is given game.users directly.
        game = store.loadSession(store.getGameId());

        PreferenceUtil.loadPreferences(this);
        RecyclerView playerlist = findViewById(R.id.playerView);
        playerAdapter = new PlayerAdapter(game.users, new PlayerCountListener(this), new NewGameBoardIdMapper(this));
        playerlist.setAdapter(playerAdapter);
        playerlist.setLayoutManager(new ChoiceAdapter.NoScroll(this));

        View boardButton = findViewById(R.id.positionContainer);
        boardButton.setOnClickListener(new BoardChooserListener(this));

        titleView = findViewById(R.id.title);
        titleView.setText(game.id);

        onlineButton = findViewById(R.id.onlineButton);
        // Hidden at start, though its listener is still attached.
        onlineButton.setVisibility(View.GONE);
        onlineButton.setOnClickListener(new TogglePlayerSetupListener(this));

        positionPreview = findViewById(R.id.positionPreview);
        turnPreview = findViewById(R.id.turnPreview);
        turnLabel = findViewById(R.id.turnLabel);
        turnButton = findViewById(R.id.turnButton);
        turnButton.setOnClickListener(new TurnStructureListener(this));

        // Called only after every view has been found, since both calls update views.
        showGame(game.game);
        setTurn(game.remote);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Redraws the previews and saves again on every resume.
        showGame(game.game);
        super.onResume();
    }

    /**
     * started is saved before the launch, so MainActivity.openGame sends this room to GameActivity
     * from now on.
     */
    public void startGame(View view) {
        game.started = true;
        store.saveSession(game);
        Intent toGame = new Intent(this, GameActivity.class);
        toGame.putExtra("com.example.chness2.id", game.id);
        // With NEW_TASK and TASK_ON_HOME, pressing back in the game goes to the home screen, and
        // finish also removes this setup screen.
        toGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(toGame);
        finish();
    }

    /**
     * The given tree becomes the room's game. The turn controls are shown only when makeSplits on
     * the root's non-empty owners gives more than one option; for example, a single split hides
     * both of them.
     */
    public void showGame(GameTree g) {
        game.setGame(g);

        positionPreview.setBoard(g.root, false, true);
        turnPreview.set(g.board);
        boolean splitPossible = Pairing.makeSplits(g.root.nonEmptyOwners()).size() > 1;
        turnButton.setVisibility(splitPossible ? View.VISIBLE : View.GONE);
        turnLabel.setVisibility(splitPossible ? View.VISIBLE : View.GONE);

        // Redraws the player list against game.users after the change.
        playerAdapter.notifyDataSetChanged();

        store.saveSession(game);
    }

    /**
     * The online flag decides whether the title shows and is saved at once.
     */
    public void setTurn(boolean online) {
        game.remote = online;
        titleView.setVisibility(online ? View.VISIBLE : View.GONE);

        store.saveSession(game);
    }
}
