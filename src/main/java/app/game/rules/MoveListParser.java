/*
 * Converts a java.util.List by passing it to PreferenceUtil.toValueArray with IntegerParser for
 * the elements; any other input type fails the cast.
 */
package app.game.rules;

import common.util.PreferenceUtil;

import app.chess.net.JsonConverter;

import java.util.List;

import org.json.JSONException;

public final class MoveListParser implements JsonConverter {
    public static final MoveListParser INSTANCE = new MoveListParser();

    @Override
    public final Object get(Object value) throws JSONException {
        return PreferenceUtil.toValueArray((List)value, IntegerParser.INSTANCE);
    }
}
