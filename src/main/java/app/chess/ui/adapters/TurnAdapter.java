/*
 * Binds a list of Pairing turns to rows that each show a TurnPreview and a button. Each bind hands
 * the row's Pairing straight to the preview. Tapping the button passes the turn at that position
 * to callback through TurnClickListener, which reads the list at the time of the tap.
 */
package app.chess.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.TurnPreview;

import app.game.rules.Pairing;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class TurnAdapter extends RecyclerView.Adapter<TurnAdapter.TurnViewHolder> {
    public List<Pairing> turns;
    public Callback<Pairing> callback;

    public TurnAdapter(List<Pairing> turns, Callback<Pairing> callback) {
        this.turns = turns;
        this.callback = callback;
    }

    @Override
    public TurnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = ViewInflater.inflate(parent, R.layout.layout_turn, parent, false);
        return new TurnViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TurnViewHolder viewHolder, int position) {
        // The listener goes on the button view, not on a row container as in the other adapters.
        viewHolder.button.setOnClickListener(new TurnClickListener(this, position));
        viewHolder.preview.set(this.turns.get(position));
    }

    @Override
    public int getItemCount() {
        return turns.size();
    }

    public static class TurnViewHolder extends RecyclerView.ViewHolder {
        public TurnPreview preview;
        public View button;

        public TurnViewHolder(View itemView) {
            super(itemView);
            this.preview = itemView.findViewById(R.id.turnPreview);
            this.button = itemView.findViewById(R.id.turnButton);
        }
    }
}
