/*
 * Sends the bound position of a player row to the adapter's callback when that row is tapped.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerAdapter adapter;
    public final int position;

    public PlayerClickListener(PlayerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(position);
    }
}
