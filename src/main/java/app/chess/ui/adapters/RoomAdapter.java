/*
 * Lists rooms by key. On each bind it loads the room's match through the GameSession and shows the
 * match id, one icon per user and a preview of the board at the game's current node. The click
 * listener captures the room key itself, so RoomClickListener reports that key without going back
 * to the list. The icon views are rebuilt from scratch on every bind.
 */
package app.chess.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;
import com.symevan.chness2.ui.previews.PositionPreview;

import app.game.GameSession;
import app.game.rules.Match;
import app.util.function.Callback;
import app.common.android.view.ViewInflater;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
    public List<String> rooms;
    public Callback<String> callback;
    public GameSession formatter;

    public RoomAdapter(List<String> rooms, Callback<String> callback, GameSession formatter) {
        this.rooms = rooms;
        this.callback = callback;
        this.formatter = formatter;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View piece = ViewInflater.inflate(parent, R.layout.layout_room, parent, false);
        return new RoomViewHolder(piece);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder viewHolder, int position) {
        // Capturing the key here means a tap reports the room this row was bound to, even if rooms
        // changes later.
        final String roomKey = rooms.get(position);
        viewHolder.container.setOnClickListener(new RoomClickListener(this, roomKey));
        // The match is loaded again on each bind, so the row shows the match as it was at bind
        // time.
        Match match = formatter.loadSession(roomKey);

        viewHolder.titleView.setText(match.id);

        // Recycled rows still hold the previous room's icons, and clearing them first stops icons
        // from piling up.
        viewHolder.playerView.removeAllViews();
        // Icon resource ids are first collected in user order and then turned into views below. An
        // empty user list leaves the row with no icons.
        int[] icons = new int[match.users.size()];
        for (int i = 0; i < match.users.size(); i++) {
            icons[i] = match.users.get(i).iconRes();
        }
        for (int id: icons) {
            ImageView iv = new ImageView(viewHolder.playerView.getContext());
            iv.setImageResource(id);
            // These minimums are in pixels, so each icon is at least 32 by 32 pixels whatever the
            // screen density.
            iv.setMinimumWidth(32);
            iv.setMinimumHeight(32);
            viewHolder.playerView.addView(iv);
        }

        // The preview shows only the position at the game's current node.
        viewHolder.preview.setBoard(match.game.currentNode().position, true, false);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleView;
        public LinearLayout playerView;
        public PositionPreview preview;

        public RoomViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.title);
            playerView = itemView.findViewById(R.id.playerView);
            preview = itemView.findViewById(R.id.positionPreview);
        }
    }
}
