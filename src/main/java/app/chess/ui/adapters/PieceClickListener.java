/*
 * Forwards a tap on a piece row to the adapter's callback, passing the row index captured when the
 * row was bound.
 */
package app.chess.ui.adapters;

import android.view.View;

public final class PieceClickListener implements View.OnClickListener {
    public final PieceAdapter adapter;
    public final int pieceIndex;

    public PieceClickListener(PieceAdapter adapter, int pieceIndex) {
        this.adapter = adapter;
        this.pieceIndex = pieceIndex;
    }

    @Override
    public final void onClick(View v) {
        adapter.callback.accept(pieceIndex);
    }
}
