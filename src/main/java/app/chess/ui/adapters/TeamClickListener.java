/*
 * When a team swatch is tapped, reads the team value at the stored index from the adapter's list
 * and passes that value, not the index, to the callback.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class TeamClickListener implements View.OnClickListener {
    public final TeamAdapter adapter;
    public final int position;

    public TeamClickListener(TeamAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(adapter.teams.get(position));
    }
}
