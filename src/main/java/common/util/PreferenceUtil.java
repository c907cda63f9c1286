package common.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import app.chess.board.AnimationEndAction;
import app.chess.board.AnimationEndListener;
import app.chess.board.FractionListener;
import app.chess.board.FractionUpdateListener;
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
 * sign-in launcher, toasts, animations and the slot colouring that Mesh uses to rank its cells.
 */
public final class PreferenceUtil {
    /** The app's default preferences, kept by {@link #loadPreferences}; null until an activity has started. */
    public static SharedPreferences preferences;
    /** Created by MainActivity, used by the sign-in flow. */
    public static ActivityLauncher signInLauncher;
    /** Neighbouring slots of each slot. */
    public static Map<Integer, Set<Integer>> slotNeighbours;
    /** Colour of each slot, 1-based; 0 while uncoloured. */
    public static int[] slotColours;

    /** Returns a new json object filled by the callback. */
    public static JSONObject toJson(JsonCallback callback) throws JSONException {
        JSONObject json = new JSONObject();
        callback.accept(json);
        return json;
    }

    /** Returns a json array holding each element written by {@link #toJson}. */
    public static JSONArray toJsonArray(List<? extends JsonCallback> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (JsonCallback item : list) array.put(toJson(item));
        return array;
    }

    /** Returns a json array holding each element converted by the converter. */
    public static <T> JSONArray toValueArray(List<T> list, JsonConverter<? super T, ?> converter) throws JSONException {
        JSONArray array = new JSONArray();
        for (T item : list) array.put(converter.get(item));
        return array;
    }

    /** Returns a list holding each item of the array converted by the converter. */
    public static <T> List<T> toList(JSONArray array, JsonConverter converter) throws JSONException {
        List<T> list = new ArrayList<>();
        // The cast is unchecked, so the converter must return a T. A wrong type shows up only
        // where the list is read.
        for (int i = 0; i < array.length(); i++) list.add((T) converter.get(array.get(i)));
        return list;
    }

    public static void loadPreferences(Activity activity) {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Reads a switch from the default preferences that an activity stored with loadPreferences. */
    public static boolean getBoolean(String key, boolean defValue) {
        // If no activity has called loadPreferences yet, preferences is null and this throws a
        // NullPointerException.
        return preferences.getBoolean(key, defValue);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the listener over the fractions 0 to 1 for the given milliseconds, then the action. The
     * value goes from 0 to 1000, which FractionUpdateListener divides back to a fraction.
     */
    public static void animate(long duration, FractionListener listener, AnimationEndAction action) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.setDuration(duration);
        animator.addUpdateListener(new FractionUpdateListener(listener));
        animator.addListener(new AnimationEndListener(action));
        animator.start();
    }

    /** Two slots a chart: cells of even and of odd parity. */
    public static int slotOf(Node node) {
        // For example, index 3 at (2, 0) gives 3*2 + 1 = 7, and at (0, 0) gives 6. floorMod keeps
        // the parity at 0 or 1 for negative sums too.
        return node.index * 2 + Math.floorMod((node.position.x + node.position.y) / 2, 2);
    }

    /**
     * Gives the slot the lowest colour up to max that none of its neighbours has, then does the
     * same for its uncoloured neighbours; a slot with no such colour stays 0.
     */
    public static void colourSlot(int slot, int max) {
        // Colouring is greedy and depth-first. Recursion can go as deep as the number of slots, so
        // slotNeighbours needs an entry for every slot reached. Example: if the neighbours hold 1
        // and 2 and max is 3, the slot gets 3. If max is 2, it stays 0 and its neighbours are not
        // visited from here.
        for (int colour = 1; colour <= max; colour++) {
            boolean free = true;
            for (int other : slotNeighbours.get(slot)) {
                if (slotColours[other] == colour) free = false;
            }
            if (free) {
                slotColours[slot] = colour;
                for (int other : slotNeighbours.get(slot)) {
                    // This is checked again per neighbour, because an earlier recursive call may
                    // already have coloured it.
                    if (slotColours[other] == 0) colourSlot(other, max);
                }
                return;
            }
        }
    }
}
