/*
 * Lists snapshots as tappable preview rows in a RecyclerView and reports the tapped row's index
 * through a callback. Each bind puts the row's snapshot into the preview. It then greys out and
 * disables the row whose preview state's ply equals selectedIndex, and leaves the other rows
 * enabled with no filter. Clicks go through PieceClickListener, which hands the bound position to
 * the adapter's callback.
 */
package app.chess.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.StatePreview;

import app.game.model.Snapshot;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class PieceAdapter extends RecyclerView.Adapter<PieceAdapter.PieceViewHolder> {
    public List<Snapshot> pieces;
    public Callback<Integer> callback;
    /**
     * Set only at construction, so showing a different selection needs a new adapter.
     */
    public final int selectedIndex;

    public PieceAdapter(List<Snapshot> pieces, Callback<Integer> callback, int selectedIndex) {
        this.pieces = pieces;
        this.callback = callback;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public PieceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_piece, parent, false);
        return new PieceViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(PieceViewHolder viewHolder, int position) {
        // A new listener on each bind captures this position, so a recycled row reports the index
        // it is now bound to.
        viewHolder.container.setOnClickListener(new PieceClickListener(this, position));
        viewHolder.preview.set(pieces.get(position));
        // Runs after preview.set because applySelection reads preview.state.
        viewHolder.applySelection(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return pieces.size();
    }

    public static class PieceViewHolder extends RecyclerView.ViewHolder {
        public StatePreview preview;
        public View container;

        public PieceViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.piecePreview);
            container = itemView.findViewById(R.id.pieceContainer);
        }

        public void applySelection(int selectedIndex) {
            // Example: with selectedIndex 3, a row whose state ply is 3 gives false and is
            // disabled and greyed, while a row at ply 2 gives true and stays enabled.
            boolean selectingThis = selectedIndex != preview.state.ply;
            container.setEnabled(selectingThis);
            if (selectingThis) {
                // The filter is cleared because row views are recycled and may still carry the
                // grey filter from an earlier bind.
                container.getBackground().setColorFilter(null);
            } else {
                // MULTIPLY with grey darkens the background's own colours rather than replacing
                // them.
                container.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
