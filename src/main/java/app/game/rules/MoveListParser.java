package app.game.rules;

import d.r.m;

import app.chess.net.JsonConverter;

import java.util.List;

import org.json.JSONException;

public final class MoveListParser implements JsonConverter {
    public static final MoveListParser INSTANCE = new MoveListParser();

    @Override
    public final Object get(Object value) throws JSONException {
        // Converts each element of the list with IntegerParser.
        return m.k((List)value, IntegerParser.INSTANCE);
    }
}
