package d.r;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.chess.net.ActivityLauncher;
import app.chess.net.JsonCallback;
import app.chess.net.JsonConverter;
import app.game.model.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared across the app: json writing and reading, the default preferences, the
 * sign-in launcher and the slot colouring that Mesh uses to rank its cells.
 */
public final class m {
    /** The app's default preferences, kept by {@link #o}; null until an activity has started. */
    public static SharedPreferences d_4;
    /** Created by MainActivity, used by the sign-in flow. */
    public static ActivityLauncher c;
    /** Neighbouring slots of each slot. */
    public static Map<Integer, Set<Integer>> e_4;
    /** Colour of each slot, 1-based; 0 while uncoloured. */
    public static int[] f;

    /** Returns a new json object filled by the callback. */
    public static JSONObject l(JsonCallback callback) throws JSONException {
        JSONObject json = new JSONObject();
        callback.accept(json);
        return json;
    }

    /** Returns a json array holding each element written by {@link #l}. */
    public static JSONArray j(List<? extends JsonCallback> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (JsonCallback item : list) array.put(l(item));
        return array;
    }

    /** Returns a json array holding each element converted by the converter. */
    public static <T> JSONArray k(List<T> list, JsonConverter<? super T, ?> converter) throws JSONException {
        JSONArray array = new JSONArray();
        for (T item : list) array.put(converter.get(item));
        return array;
    }

    /** Returns a list holding each item of the array converted by the converter. */
    public static <T> List<T> y(JSONArray array, JsonConverter converter) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add((T) converter.get(array.get(i)));
        return list;
    }

    public static void o(Activity activity) {
        d_4 = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Two slots a chart: cells of even and of odd parity. */
    public static int g(Node node) {
        return node.index * 2 + Math.floorMod((node.position.x + node.position.y) / 2, 2);
    }

    /**
     * Gives the slot the lowest colour up to max that none of its neighbours has, then does the
     * same for its uncoloured neighbours; a slot with no such colour stays 0.
     */
    public static void c(int slot, int max) {
        for (int colour = 1; colour <= max; colour++) {
            boolean free = true;
            for (int other : e_4.get(slot)) {
                if (f[other] == colour) free = false;
            }
            if (free) {
                f[slot] = colour;
                for (int other : e_4.get(slot)) {
                    if (f[other] == 0) c(other, max);
                }
                return;
            }
        }
    }
}
