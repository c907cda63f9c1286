package app.chess.net;

import org.json.JSONException;

/**
 * Converts a value into another, failing with JSONException.
 */
public interface JsonConverter<Pre, Post> {
    Post get(Pre preJsonData) throws JSONException;
}
