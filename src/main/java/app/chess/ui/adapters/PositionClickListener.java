/*
 * On a tap, looks up the string at the stored index in the adapter's positions list and passes
 * that string to the callback.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final PositionSmallAdapter adapter;
    public final int position;

    public PositionClickListener(PositionSmallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The list is read when the tap happens, so if the list changed after binding, this
        // returns whatever string now sits at the index.
        adapter.callback.accept(adapter.positions.get(position));
    }
}
