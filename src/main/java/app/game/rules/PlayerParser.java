/*
 * Builds a Player from a JSON object's "id", "name" and "robot" fields; a missing or mistyped
 * field makes org.json throw JSONException.
 */
package app.game.rules;

import app.chess.net.JsonConverter;

import app.game.model.Player;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerParser implements JsonConverter {
    public static final PlayerParser INSTANCE = new PlayerParser();

    @Override
    public final Object get(Object src) throws JSONException {
        JSONObject json = (JSONObject)src;
        return new Player(json.getString("id"), json.getString("name"), json.getBoolean("robot"));
    }
}
