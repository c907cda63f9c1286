package app.ui.dialog.choice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.function.Callback;

/**
 * Swipe callback (no drag, swipe left or right) that hands the swiped row's adapter position to
 * the callback.
 */
public class ChoiceHolder extends ItemTouchHelper.SimpleCallback {
    public Callback<Integer> selectListener;

    public ChoiceHolder(Callback<Integer> selectListener) {
        super(0, 12);
        this.selectListener = selectListener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        selectListener.accept(viewHolder.getAdapterPosition());
    }
}
