/*
 * Holds a copy of the given player indices in a list; GameTree records winners with it.
 */
package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerIds {
    public List<Integer> ids = new ArrayList<>();

    public PlayerIds(Collection<Integer> players) {
        ids.addAll(players);
    }
}
