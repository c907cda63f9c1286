/*
 * Shows position strings as small board previews. On every bind it loads each string as a setup
 * and wraps it in a new Board. Tapping a row passes its string to callback through
 * PositionClickListener, which reads the list at the time of the tap. Unlike PositionListAdapter,
 * rows go through loadSetup and a Board constructor instead of loadPosition.
 */
package app.chess.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.PositionPreview;

import app.game.GameSession;
import app.game.rules.Board;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class PositionSmallAdapter extends RecyclerView.Adapter<PositionSmallAdapter.PositionViewHolder> {
    public List<String> positions;
    public Callback<String> callback;
    public GameSession formatter;

    public PositionSmallAdapter(List<String> positions, Callback<String> callback, GameSession formatter) {
        this.positions = positions;
        this.callback = callback;
        this.formatter = formatter;
    }

    @Override
    public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_position_small, parent, false);
        return new PositionViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(PositionViewHolder viewHolder, int position) {
        viewHolder.container.setOnClickListener(new PositionClickListener(this, position));
        // A new Board is built on each bind, and nothing is cached between binds.
        Board board = new Board("", formatter.loadSetup(positions.get(position)));
        // Passes the same two boolean flags that PositionListAdapter and RoomAdapter give to
        // setBoard.
        viewHolder.preview.setBoard(board, true, false);
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    public static class PositionViewHolder extends RecyclerView.ViewHolder {
        public PositionPreview preview;
        public View container;

        public PositionViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.positionPreview);
            container = itemView.findViewById(R.id.positionContainer);
        }
    }
}
