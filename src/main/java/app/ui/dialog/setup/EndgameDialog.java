/*
 * Shows the end of a game from the given PlayerIds. An empty id list is shown as a stalemate with
 * the piece preview hidden. Otherwise the label reads as a winner, and the preview draws a ply-6
 * snapshot facing up in the first id's team.
 */
package app.ui.dialog.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.StatePreview;

import app.game.PlayerIds;
import app.game.model.Snapshot;
import app.game.model.Vec;

public class EndgameDialog extends AlertDialog {
    public PlayerIds state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_endgame);

        TextView label = findViewById(R.id.label);
        StatePreview preview = findViewById(R.id.kingIcon);
        // no winner at all means the game ended in a stalemate
        if (state.ids.size() == 0) {
            label.setText("Stalemate \uD83D\uDE10");
            preview.setVisibility(View.GONE);
        } else {
            label.setText("Winner: ");
            // Only the first id is used, even when the list holds more than one.
            int winner = state.ids.get(0);
            preview.set(new Snapshot(6, winner, Vec.UP, 0));
        }
    }

    public EndgameDialog(@NonNull Context context, PlayerIds id) {
        super(context);
        this.state = id;
    }
}
