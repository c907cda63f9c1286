/*
 * Turns a JSON object into a History by reading its "changes" array and converting each element
 * with ChangeReader.INSTANCE through PreferenceUtil.toList.
 */
package app.game;

import app.chess.net.JsonConverter;

import app.game.model.ChangeReader;
import app.game.model.History;

import common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangesDeserializer implements JsonConverter {
    public static final ChangesDeserializer INSTANCE = new ChangesDeserializer();

    @Override
    public final Object get(Object src) throws JSONException {
        // A non-object input fails the cast, and a missing "changes" key makes org.json throw
        // JSONException.
        JSONObject json = (JSONObject)src;
        return new History(PreferenceUtil.toList(json.getJSONArray("changes"), ChangeReader.INSTANCE));
    }
}
