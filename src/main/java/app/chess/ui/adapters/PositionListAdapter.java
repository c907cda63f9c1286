/*
 * Shows a list of position strings as small board previews. On every bind, GameSession's
 * loadPosition parses the row's string into a board. Tapping a row passes that row's string to
 * callback through PositionListClickListener. The adapter uses the same small position layout and
 * view ids as PositionSmallAdapter, but gives the preview the board that loadPosition returns
 * directly.
 */
package app.chess.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.PositionPreview;

import app.game.GameSession;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class PositionListAdapter extends RecyclerView.Adapter<PositionListAdapter.PositionListViewHolder> {
    public List<String> positions;
    public Callback<String> callback;
    /**
     * Used only to turn each stored string into a board for the preview.
     */
    public GameSession formatter;

    public PositionListAdapter(List<String> positions, Callback<String> callback, GameSession formatter) {
        this.positions = positions;
        this.callback = callback;
        this.formatter = formatter;
    }

    @Override
    public PositionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_position_small, parent, false);
        return new PositionListViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(PositionListViewHolder viewHolder, int position) {
        viewHolder.container.setOnClickListener(new PositionListClickListener(this, position));
        // The string is parsed again on every bind, so scrolling back to a row parses its string
        // once more.
        viewHolder.preview.setBoard(formatter.loadPosition(positions.get(position)), true, false);
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    public static class PositionListViewHolder extends RecyclerView.ViewHolder {
        public PositionPreview preview;
        public View container;

        public PositionListViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.positionPreview);
            container = itemView.findViewById(R.id.positionContainer);
        }
    }
}
