/*
 * Lets the user choose a piece type and a team, then hands the choice back. The choice lives in
 * the static selectedPiece, so it carries over between openings. onCreate builds a three-column
 * grid with one preview per ply in Snapshot.ONE_TO_SIX and an eight-column grid from
 * Snapshot.ZERO_TO_SEVEN. Taps go through PieceSelectCallback or TeamSelectCallback, which edit
 * selectedPiece and call refreshSelection. The submit button goes through PieceSubmitListener,
 * which passes a copy to listener and dismisses.
 */
package app.ui.dialog.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.chess.ui.adapters.PieceAdapter;
import app.chess.ui.adapters.TeamAdapter;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.util.function.Callback;

public class PieceDialog extends AlertDialog {
    public RecyclerView pieceList, teamList;
    public PieceAdapter pieceAdapter;
    public TeamAdapter teamAdapter;
    // current selection, shared by every instance of the dialog
    public static Snapshot selectedPiece = new Snapshot(1, 0, 0);
    public Callback<Snapshot> listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_piece);

        pieceList = findViewById(R.id.pieceChoice);
        // All piece previews start in the selected team, so a later team change has to be pushed
        // into them by refreshSelection.
        int team = selectedPiece.turn;
        List<Snapshot> pieces = new ArrayList<>();
        Iterator types = Snapshot.ONE_TO_SIX.iterator();

        while(types.hasNext()) {
            int ply = (Integer) types.next();
            pieces.add(new Snapshot(ply, team, Vec.UP, 0));
        }

        pieceAdapter = new PieceAdapter(pieces, new PieceSelectCallback(this), selectedPiece.ply);
        pieceList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        pieceList.setAdapter(pieceAdapter);

        teamList = findViewById(R.id.teamChoice);
        List<Integer> teams = Snapshot.ZERO_TO_SEVEN;
        teamAdapter = new TeamAdapter(teams, new TeamSelectCallback(this), selectedPiece.turn);
        teamList.setLayoutManager(new GridLayoutManager(getContext(), 8));
        teamList.setAdapter(teamAdapter);

        findViewById(R.id.submitButton).setOnClickListener(new PieceSubmitListener(this));
        // Syncs highlights with the stored selection; holders that are not yet bound come back
        // null and are skipped.
        refreshSelection();
    }

    public PieceDialog(@NonNull Context context, Callback<Snapshot> listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Updates the attached rows in place instead of rebinding the adapters. Each piece holder gets
     * the selected ply and has its preview's team changed and redrawn. Each team holder's
     * highlight is set by comparing its adapter position with the selected team.
     */
    public void refreshSelection() {

        for (int i = 0; i < this.pieceList.getChildCount(); ++i) {
            PieceAdapter.PieceViewHolder holder = (PieceAdapter.PieceViewHolder) this.pieceList.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.applySelection(selectedPiece.ply);
                // Changes the preview's own snapshot, so previews built in onCreate follow a team
                // change without new data.
                holder.preview.state.turn = selectedPiece.turn;
                holder.preview.invalidate();
            }
        }

        for (int i = 0; i < this.teamList.getChildCount(); ++i) {
            TeamAdapter.TeamViewHolder holder = (TeamAdapter.TeamViewHolder) this.teamList.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                // Passes true for every position except the selected team; with team 2 selected,
                // position 2 gets false and the rest true. This matches TeamSelectCallback only
                // while ZERO_TO_SEVEN.get(i) equals i.
                holder.setHighlighted(i != selectedPiece.turn);
            }
        }
    }
}
