/*
 * Runs a game loaded from storage under the current id. It builds one tracker per player, an
 * AiPlayer for robot players and a NoOpTracker otherwise, attaches the session to the GameView and
 * wires the undo, redo, settings and skip buttons. The view calls updateButtons whenever the game
 * state changes, and that method recomputes which buttons are enabled. While the screen is
 * visible, a tick task is posted on the main-thread handler and a repeating animator drives the
 * background alpha listener; onResume creates both and onPause stops them.
 */
package com.symevan.chness2.ui.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.fragments.GameView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.chess.board.FractionUpdateListener;
import app.game.AiPlayer;
import app.game.GameSession;
import app.game.model.NoOpTracker;
import app.game.model.Player;
import app.game.model.Tracker;
import app.game.rules.Match;
import app.ui.listeners.GameBackgroundAlphaListener;
import app.ui.listeners.GameNextListener;
import app.ui.listeners.GameRestartListener;
import app.ui.listeners.GameSkipListener;
import app.ui.listeners.GameTickTask;
import app.ui.listeners.OpenSettingsListener;

import java.util.ArrayList;
import java.util.Iterator;

public class GameActivity extends AppCompatActivity {
    public GameSession store;
    public GameView gameView;
    public ImageButton indicatorButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton settingsButton;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask;
    public ValueAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        store = new GameSession(this);
        PreferenceUtil.loadPreferences(this);

        GameView view = findViewById(R.id.gameView);
        gameView = view;
        Match game = store.loadSession(store.getGameId());
        view.game = store;

        view.boardState = game;

        // setCur reads the current node through boardState, so boardState must be assigned first.
        view.setCur(view.boardState.game.currentNode());

        // Trackers are added in user order, so index i matches both users.get(i) and
        // board.numbers.get(i).
        game.moves = new ArrayList<>(game.users.size());
        // moves is rebuilt on every create and replaces whatever it held after loading. numbers
        // needs at least as many entries as users, because get(i) is called for each player.
        for (int i = 0; i < game.users.size(); i++) {
            Player user = (Player) game.users.get(i);
            int tempId = game.game.board.numbers.get(i);
            game
                    .moves
                    .add(
                            (user.robot)
                                    ? new AiPlayer(user, tempId, game.game)
                                    : new NoOpTracker(user, tempId)
                    );
        }

        // update toolbar on any change to game state
        view.setUpdateToolbar(this::updateButtons);

        ImageButton settinsButton = findViewById(R.id.settingsButton);
        settingsButton = settinsButton;
        settinsButton.setOnClickListener(new OpenSettingsListener(this));

        // The button with id undoButton gets GameRestartListener and the one with id redoButton
        // gets GameNextListener. updateButtons enables each by whether the session has a previous
        // or a next node.
        ImageButton restartButton = findViewById(R.id.undoButton);
        undoButton = restartButton;
        restartButton.setOnClickListener(new GameRestartListener(this));

        ImageButton resultButton = findViewById(R.id.redoButton);
        redoButton = resultButton;
        resultButton.setOnClickListener(new GameNextListener(this));

        ImageButton startButton = findViewById(R.id.indicatorButton);
        indicatorButton = startButton;

        // hide robot skip button if no robots are playing
        boolean anyRobots = false;
        // Stops at the first robot player; with no players the button stays hidden.
        Iterator<Player> it1 = gameView.boardState.users.iterator();
        while (it1.hasNext() && !anyRobots) {
            anyRobots = it1.next().robot;
        }
        startButton.setVisibility(anyRobots ? View.VISIBLE : View.GONE);

        // The listener is attached even while the button is hidden; updateButtons still decides
        // whether it is enabled.
        startButton.setOnClickListener(new GameSkipListener(this));

        updateButtons();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refreshTask);
        // animator is always set by now, because onResume runs before any onPause.
        animator.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        refreshTask = new GameTickTask(this);
        // The first tick comes 200 ms after resuming.
        handler.postDelayed(refreshTask, 200);
        GameBackgroundAlphaListener btListener = new GameBackgroundAlphaListener(this);
        // Animates from 0 to 1000 over 400 ms and back down, forever, so one full up-and-down
        // cycle takes 800 ms; FractionUpdateListener passes each update on to the alpha listener.
        animator = ValueAnimator.ofFloat(0, 1000);
        animator.setDuration(400);
        animator.setStartDelay(200);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new FractionUpdateListener(btListener));
        animator.start();

        // Refreshes the buttons on each resume, since the state may have changed while the screen
        // was paused.
        updateButtons();
        super.onResume();
    }

    /**
     * Undo and redo depend only on whether the session has a neighbouring node; the skip button
     * depends on more, as checked below.
     */
    public void updateButtons() {
        undoButton.setEnabled(gameView.session.previous() != null);
        redoButton.setEnabled(gameView.session.next() != null);

        // only enable while an AI player can move and the game is not over
        boolean canSkip = false;
        // Skipping is only possible at the latest node. For example, if an AiPlayer is among the
        // legal movers and the game is not over, the button is enabled; if only a NoOpTracker can
        // move, it is disabled.
        if (gameView.session.isLast()) {
            Iterator<Tracker> it = gameView.boardState.legalMoves().iterator();
            while (it.hasNext() && !canSkip) {
                canSkip = it.next() instanceof AiPlayer;
            }

            if (canSkip && !gameView.boardState.isOver() && !gameView.boardState.game.isFinished()) {
                indicatorButton.setEnabled(true);
                return;
            }
        }
        indicatorButton.setEnabled(false);
    }
}
