package app.storage;

import static org.junit.Assert.assertEquals;

import app.game.GameSession;
import app.game.GameTree;
import app.game.rules.Board;
import app.game.rules.Match;
import app.game.rules.Pairing;
import com.symevan.chness2.ui.activities.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The index files that list saved items by the first letter of their ids. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    @Test
    public void indexFollowsAddsAndDeletes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        GameSession session = new GameSession(activity);
        // The session's own storage is used, so listSavedFiles and readLines see the same index.
        FileStorage storage = session.storage;
        Board start = session.loadPosition("P00000000");
        Match r1 = new Match("R1", new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        Match r2 = new Match("R2", new GameTree(start, new Pairing(start.nonEmptyOwners(), 1)));
        // Each save records the match id in the index for its first letter, here "R".
        storage.appendMove(r1, r1.id);
        storage.appendMove(r2, r2.id);
        // Saving R1 a second time must not list it twice.
        storage.appendMove(r1, r1.id);
        // saving again moves the id to the end, once
        assertEquals(Arrays.asList("R2", "R1"), storage.readLines("R"));
        assertEquals(Arrays.asList("R2", "R1"), session.listSavedFiles("R"));

        // an id whose file is gone is dropped from the list and from the index
        activity.deleteFile("R2");
        // The file was deleted behind the storage's back; listing the saved files is what prunes
        // the index.
        assertEquals(Arrays.asList("R1"), session.listSavedFiles("R"));
        assertEquals(Arrays.asList("R1"), storage.readLines("R"));
        activity.deleteFile("R1");
        assertEquals(Collections.emptyList(), session.listSavedFiles("R"));
        assertEquals(Collections.emptyList(), storage.readLines("R"));

        // a later start does not seed again
        session.savePosition(new Board("P1", start.rules, start.cells));
        // A second session on the same activity keeps P00000000 once, ahead of P1.
        new GameSession(activity);
        assertEquals(Arrays.asList("P00000000", "P1"), storage.readLines("P"));
    }
}
