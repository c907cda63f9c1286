/*
 * A JSON converter that casts its value to Integer; non-Integer input throws ClassCastException.
 */
package app.game.rules;

import app.chess.net.JsonConverter;

public final class IntegerParser implements JsonConverter {
    public static final IntegerParser INSTANCE = new IntegerParser();

    @Override
    public final Object get(Object value) {
        return ((Integer)value);
    }
}
