package app.chess.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consumer of parsed JSON that may fail with JSONException.
 */
public interface JsonCallback {
    void accept(JSONObject json) throws JSONException;
}
