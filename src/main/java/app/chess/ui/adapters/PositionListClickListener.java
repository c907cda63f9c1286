/*
 * When a row is tapped, passes the position string at the stored index to the adapter's callback,
 * reading the list at the time of the tap.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class PositionListClickListener implements View.OnClickListener {
    public final PositionListAdapter adapter;
    public final int position;

    public PositionListClickListener(PositionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(adapter.positions.get(position));
    }
}
