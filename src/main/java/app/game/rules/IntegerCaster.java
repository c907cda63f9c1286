/*
 * A JSON converter that casts its input to Integer; null passes through, and any other type throws
 * ClassCastException.
 */
package app.game.rules;

import app.chess.net.JsonConverter;

public final class IntegerCaster implements JsonConverter {
    public static final IntegerCaster INSTANCE = new IntegerCaster();

    @Override
    public final Object get(Object key) {
        return (Integer)key;
    }
}
