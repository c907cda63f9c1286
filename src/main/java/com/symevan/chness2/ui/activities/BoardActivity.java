/*
 * Shows a board loaded from storage under the current game id and wires toolbar buttons to
 * listener objects that each receive this activity. Three mode buttons are kept in step with the
 * board view's mode. While the activity is in the foreground, a refresh task runs on the
 * main-thread handler: onResume posts it and onPause removes it. The fields are public so the
 * listeners and the refresh task can reach the session, the view and the buttons.
 */
package com.symevan.chness2.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.fragments.BoardView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.game.GameSession;
import app.curve.Mesh;
import app.ui.listeners.BoardAddDialogListener;
import app.ui.listeners.BoardFitViewListener;
import app.ui.listeners.BoardModeOneListener;
import app.ui.listeners.BoardModeTwoListener;
import app.ui.listeners.BoardModeZeroListener;
import app.ui.listeners.BoardRefreshTask;

public class BoardActivity extends AppCompatActivity {
    public GameSession boardLoader;

    public ImageButton colorModeButton;
    public ImageButton eqModeButton;
    public ImageButton handModeButton;
    public BoardView boardView;

    /**
     * Bound to the main looper, so posted refresh work runs on the UI thread, where views may be
     * changed.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A new task is made on each resume, and onPause removes the current one by reference.
     */
    public Runnable refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);
        PreferenceUtil.loadPreferences(this);
        boardLoader = new GameSession(this);
        boardView = findViewById(R.id.boardView);
        // The board is set on the view before any listener is attached, so no handler runs against
        // a view that has no board yet.
        Mesh board = boardLoader.loadSetup(boardLoader.getGameId());
        boardView.setBoard(board);

        ImageButton fitButton = findViewById(R.id.magic);
        fitButton.setOnClickListener(new BoardFitViewListener(this));

        ImageButton plusButton = findViewById(R.id.plus);
        plusButton.setOnClickListener(new BoardAddDialogListener(this));

        eqModeButton = findViewById(R.id.eqMode);
        handModeButton = findViewById(R.id.handMode);
        colorModeButton = findViewById(R.id.colorMode);
        eqModeButton.setOnClickListener(new BoardModeOneListener(this));
        handModeButton.setOnClickListener(new BoardModeZeroListener(this));
        colorModeButton.setOnClickListener(new BoardModeTwoListener(this));
        // Runs once at creation so the buttons match the starting mode before the user taps
        // anything.
        updateModeButtons();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refreshTask);  // stop refresh
        super.onPause();
    }

    @Override
    public void onResume() {
        refreshTask = new BoardRefreshTask(this);
        // The first tick comes one second after resuming; whether it runs again depends on the
        // task itself.
        handler.postDelayed(refreshTask, 1000);  // start refresh
        super.onResume();
    }

    /**
     * Disables the button for the active mode and enables the other two: mode 0 is the hand
     * button, 1 the eq button and 2 the color button. For example, with mode 1 only eqModeButton
     * is disabled. A mode outside 0 to 2 leaves all three enabled.
     */
    public void updateModeButtons() {
        handModeButton.setEnabled(boardView.mode != 0);
        eqModeButton.setEnabled(boardView.mode != 1);
        colorModeButton.setEnabled(boardView.mode != 2);
    }
}
