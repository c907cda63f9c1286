/*
 * Converts a JSONArray into a list by passing it to PreferenceUtil.toList with IntegerCaster for
 * the elements. An input that is not a JSONArray fails the cast.
 */
package app.game.rules;

import common.util.PreferenceUtil;

import app.chess.net.JsonConverter;

import org.json.JSONArray;
import org.json.JSONException;

public final class IntegerListParser implements JsonConverter {
    public static final IntegerListParser INSTANCE = new IntegerListParser();

    @Override
    public final Object get(Object value) throws JSONException {
        return PreferenceUtil.toList((JSONArray) value, IntegerCaster.INSTANCE);
    }
}
