package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.symevan.chness2.R;

import androidx.appcompat.app.AppCompatActivity;
import common.util.PreferenceUtil;

import app.storage.FileStorage;
import app.game.model.Player;
import app.game.rules.Board;
import app.game.rules.Match;
import app.curve.Mesh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSession {
    // support serialization/deserialization of game data
    public FileStorage storage;
    public AppCompatActivity activity;

    public GameSession(AppCompatActivity activity) {
        this.activity = activity;

        // initialize local itemIndex files
        storage = new FileStorage(activity);
        // Seeding runs only while the "B" index is empty, so bundled entries are loaded once per
        // install.
        List<String> itemIndices = storage.readLines("B");
        if (itemIndices.size() == 0) {
            String data;
            try {
                data = storage.readStream(storage.context.getResources().openRawResource(R.raw.bundled_items));
            } catch (Exception err) {
                err.printStackTrace();
                // If the raw resource cannot be read, splitting "" gives one empty line that fails
                // to parse and is logged.
                data = "";
            }
            // Each line of the bundled resource holds one json object keyed by "id".
            for (String symbol : data.split("\n")) {
                JSONObject json;
                try {
                    json = new JSONObject(symbol);
                    // The first character of the id picks the kind and also names the index file
                    // it is filed under.
                    char prefix = json.getString("id").charAt(0);
                    // 'B' entries give only a mesh, 'R' a match and a position, 'P' only a position
                    switch (prefix) {
                        case 'B':
                            Mesh mesh = Mesh.fromJson(json);
                            storage.appendMove(mesh, mesh.id);
                            continue;
                        case 'P':
                            break;
                        case 'R':
                            Match session = Match.fromJson(this, json);
                            storage.appendMove(session, session.id);
                            break;
                        default:
                            // Unknown prefixes skip the position save below, since continue leaves
                            // the switch and the loop body.
                            continue;
                    }
                    Board board = Board.fromJson(this, json);
                    storage.appendMove(board, board.id);
                } catch (JSONException err) {
                    // A bad line is logged and skipped; the lines after it are still seeded.
                    err.printStackTrace();
                }
            }
        }
        // the following is all just to generate/remember a guest user id
        PreferenceUtil.preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A fresh id is generated on every start but kept only when no USER_ID is stored yet.
        String id = generateId("U");
        SharedPreferences preferences = PreferenceUtil.preferences;
        if (preferences != null) {
            id = preferences.getString("USER_ID", id);
        }
        SharedPreferences storedPreferences = PreferenceUtil.preferences;
        if (storedPreferences != null) {
            SharedPreferences.Editor editor = storedPreferences.edit();
            // Writing back the read value is harmless and stores the new id on first run.
            editor.putString("USER_ID", id);
            editor.apply();
        }

        // initialize default player
        Player.DEFAULT = new Player(id, "You", false);
    }

    /**
     * Returns the prefix followed by 8 random characters, e.g. "U" + "a9Zk03Qx", drawn from 62
     * symbols.
     */
    public final String generateId(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        String edge = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 8; i++) {
            // Math.random() is below 1, so index stays in 0..61 and charAt cannot go out of range.
            int index = (int) (edge.length() * Math.random());
            sb.append(edge.charAt(index));
        }
        return sb.toString();
    }

    // read the stored mesh with the given id
    public Mesh loadSetup(String gameId) {
        try {
            // A missing file reads as "", which makes the JSONObject constructor throw, so the
            // result is null.
            JSONObject json = new JSONObject(storage.readFile(gameId));
            return Mesh.fromJson(json);
        } catch (JSONException err) {
            err.printStackTrace();
            return null;
        }
    }

    // write the contents of a mesh to file
    public void saveSetup(Mesh mesh) {
        storage.appendMove(mesh, mesh.id);
    }

    // read the stored session with the given id
    public Match loadSession(String gameId) {
        try {
            JSONObject json = new JSONObject(storage.readFile(gameId));
            return Match.fromJson(this, json);
        } catch (JSONException err) {
            err.printStackTrace();
            return null;
        }
    }

    // write the contents of a game session to file
    public void saveSession(Match session) {
        storage.appendMove(session, session.id);
    }

    public Board loadPosition(String gameId) {
        try {
            JSONObject json = new JSONObject(storage.readFile(gameId));
            return Board.fromJson(this, json);
        } catch (JSONException err) {
            err.printStackTrace();
            return null;
        }
    }

    // write the contents of a position to file
    public void savePosition(Board pos) {
        storage.appendMove(pos, pos.id);
    }

    public String getGameId() {
        // Null when the launching intent carries no id extra.
        return activity.getIntent().getStringExtra("com.example.chness2.id");
    }

    // return the ids listed under the given prefix whose files can still be opened,
    // and rewrite the index with only those
    public List<String> listSavedFiles(String prefix) {
        List<String> ret = storage.readLines(prefix);
        ArrayList<String> items = new ArrayList<>();
        for (String name : ret) {
            try {
                // Opening is only a check for existence; the stream is closed at once.
                activity.openFileInput(name).close();
                items.add(name);
            } catch (Exception err) {
            }
        }
        // The index is rewritten even when nothing was dropped, and entries keep their saved
        // order.
        storage.writeLines(prefix, items);
        return items;
    }
}
