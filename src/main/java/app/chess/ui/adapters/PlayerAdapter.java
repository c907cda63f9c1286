/*
 * Shows players as rows with a name, an icon and a preview whose snapshot carries a score from
 * scoreProvider for the row's index. Tapping a row passes its position to callback through
 * PlayerClickListener. The players list and the score function are looked up separately by the
 * same position, so they must line up index for index.
 */
package app.chess.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.StatePreview;

import app.game.model.Player;
import app.game.model.Snapshot;
import app.game.model.Vec;
import app.util.function.Callback;
import app.util.function.Transform;
import app.common.android.view.ViewInflater;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {
    public List<Player> players;
    /**
     * Maps a row position to the score shown in that row's preview and is called once per bind.
     */
    public Transform<Integer, Integer> scoreProvider;
    public Callback<Integer> callback;

    public PlayerAdapter(List<Player> players, Callback<Integer> callback, Transform<Integer, Integer> scoreProvider) {
        this.players = players;
        this.scoreProvider = scoreProvider;
        this.callback = callback;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_player, parent, false);
        return new PlayerViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder viewHolder, int position) {
        viewHolder.container.setOnClickListener(new PlayerClickListener(this, position));

        Player player = players.get(position);
        // Example: at position 2 the preview snapshot is built with scoreProvider.apply(2) as its
        // second argument.
        int score = scoreProvider.apply(position);
        viewHolder.nameView.setText(player.name);
        // A fresh Snapshot is built on each bind rather than kept in the players list.
        viewHolder.kingPreview.set(new Snapshot(6, score, Vec.UP, 0));
        viewHolder.indicatorView.setImageResource(player.iconRes());
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView nameView;
        public StatePreview kingPreview;
        public ImageView indicatorView;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.name);
            kingPreview = itemView.findViewById(R.id.kingIcon);
            indicatorView = itemView.findViewById(R.id.indicator);
        }
    }
}
