/*
 * Shows a position loaded under the current game id in a PositionView and wires the rotate button
 * to a toggle listener that receives this activity. As on the board screen, a new refresh task is
 * posted on the main-thread handler one second after each resume and removed on pause.
 */
package com.symevan.chness2.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.fragments.PositionView;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.game.GameSession;
import app.game.rules.Board;
import app.ui.listeners.PositionPieceToggleListener;
import app.ui.listeners.PositionRefreshTask;

public class PositionActivity extends AppCompatActivity {
    public GameSession store;

    public PositionView positionView;
    /**
     * Kept as a public field so its listener and the refresh task can reach it.
     */
    public ImageButton rotateButton;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);
        store = new GameSession(this);
        PreferenceUtil.loadPreferences(this);
        positionView = findViewById(R.id.pieceView);
        Board position = store.loadPosition(store.getGameId());
        positionView.setPosition(position);

        rotateButton = findViewById(R.id.rotateButton);
        rotateButton.setOnClickListener(new PositionPieceToggleListener(this));
    }

    @Override
    public void onPause() {
        // Removes by reference the task posted in the latest onResume.
        handler.removeCallbacks(refreshTask);  // stop refresh
        super.onPause();
    }

    @Override
    public void onResume() {
        refreshTask = new PositionRefreshTask(this);
        handler.postDelayed(refreshTask, 1000);  // start refresh
        super.onResume();
    }
}
