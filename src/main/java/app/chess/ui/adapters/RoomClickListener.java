/*
 * When a room row is tapped, hands the room key captured at bind time to the adapter's callback.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class RoomClickListener implements View.OnClickListener {
    public final RoomAdapter adapter;
    public final String roomKey;

    public RoomClickListener(RoomAdapter adapter, String roomKey) {
        this.adapter = adapter;
        this.roomKey = roomKey;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(roomKey);
    }
}
