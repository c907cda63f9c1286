/*
 * On click of a player slot, builds the list of player types to offer and shows it in a one-column
 * choice dialog. A pick goes to a PlayerChoiceListener for that slot, and a PlayerTypeMapper
 * supplies the slot's board number to the adapter.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.ui.activities.NewGameActivity;

import java.util.ArrayList;

import app.game.model.Player;
import app.game.rules.Match;
import app.util.function.Callback;
import app.chess.ui.adapters.PlayerAdapter;
import app.ui.dialog.choice.ChoiceDialog;

public final class PlayerCountListener implements Callback {
    public final NewGameActivity activity;

    @Override public final void accept(Object object) {
        NewGameActivity activity = this.activity;
        int position = (Integer) object;
        Match match = activity.game;
        // DEFAULT is always offered first. ROBOT is added once when there are at most four players
        // and twice more for a remote match, so a remote three-player game lists DEFAULT followed
        // by three ROBOT entries.
        ArrayList<Player> choices = new ArrayList<Player>();
        choices.add(Player.DEFAULT);
        if (match.game.playerCount <= 4) { choices.add(Player.ROBOT); }
        if (match.remote) {
            choices.add(Player.ROBOT);
            choices.add(Player.ROBOT);
        }
        ChoiceDialog<PlayerAdapter> choiceDialog = new ChoiceDialog<>(
                activity,
                "Choose a Player", new GridLayoutManager(activity, 1));
        choiceDialog.adapter =
                new PlayerAdapter(choices, new PlayerChoiceListener(activity, position, choices, choiceDialog), new PlayerTypeMapper(activity, position));
        RecyclerView recyclerView = choiceDialog.recyclerView;
        if (recyclerView != null) { recyclerView.setAdapter(choiceDialog.adapter); }
        choiceDialog.show();
    }

    public PlayerCountListener(NewGameActivity activity) {
        this.activity = activity;
    }
}
