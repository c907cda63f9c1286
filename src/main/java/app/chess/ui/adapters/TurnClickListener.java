/*
 * When the button is tapped, looks up the Pairing at the stored index in the adapter's turns list
 * and passes it to the adapter's callback.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class TurnClickListener implements View.OnClickListener {
    public final TurnAdapter adapter;
    public final int position;

    public TurnClickListener(TurnAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(adapter.turns.get(position));
    }
}
