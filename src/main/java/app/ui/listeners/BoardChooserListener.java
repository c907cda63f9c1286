/*
 * On click, lists the saved files under the "P" index and shows them in a two-column choice
 * dialog; picking one goes to BoardChoiceListener, which loads that position.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.ui.activities.NewGameActivity;

import java.util.List;

import app.chess.ui.adapters.PositionListAdapter;
import app.ui.dialog.choice.ChoiceDialog;

public final class BoardChooserListener implements View.OnClickListener {
    public final NewGameActivity activity;

    @Override public final void onClick(View view) {
        NewGameActivity activity = this.activity;
        List<String> names = activity.store.listSavedFiles("P");
        ChoiceDialog<PositionListAdapter> choiceDialog = new ChoiceDialog<>(
                activity,
                "Choose a Board", new GridLayoutManager(activity, 2));
        // The dialog is built before its adapter because the choice listener holds the dialog so
        // it can dismiss it.
        choiceDialog.adapter =
                new PositionListAdapter(names, new BoardChoiceListener(activity, choiceDialog), activity.store);
        RecyclerView recycler = choiceDialog.recyclerView;
        // Without a recycler view the dialog is shown with no adapter attached.
        if (recycler != null) { recycler.setAdapter(choiceDialog.adapter); }
        choiceDialog.show();
    }

    public BoardChooserListener(NewGameActivity activity) {
        this.activity = activity;
    }
}
