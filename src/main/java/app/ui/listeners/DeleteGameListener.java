/*
 * Deletes the saved game at the clicked index of the rooms list: it removes the game's file, drops
 * its name from the index file keyed by the name's first letter, and refreshes the rooms list.
 */
package app.ui.listeners;

import com.symevan.chness2.ui.activities.MainActivity;

import java.util.List;

import app.storage.FileStorage;
import app.game.GameSession;
import app.util.function.Callback;

public final class DeleteGameListener implements Callback {
    public final MainActivity activity;

    @Override public final void accept(Object object) {
        MainActivity activity = this.activity;
        int i = (Integer) object;
        GameSession store = activity.store;
        String name = activity.roomsAdapter.rooms.get(i);
        FileStorage storage = store.storage;
        storage.context.deleteFile(name);
        // saves are indexed by the first letter of their file name
        String prefix = "" + name.charAt(0);
        List<String> names = storage.readLines(prefix);
        // remove drops only the first matching entry; if the name is absent, the list is written
        // back unchanged.
        names.remove(name);
        storage.writeLines(prefix, names);
        activity.refreshRooms();
    }

    public DeleteGameListener(MainActivity activity) {
        this.activity = activity;
    }
}
