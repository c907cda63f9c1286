/*
 * Turns a JSON value back into an Integer by casting, so non-Integer input throws
 * ClassCastException.
 */
package app.game.model;

import app.chess.net.JsonConverter;

public final class IntReader implements JsonConverter {
  public static final IntReader INSTANCE = new IntReader();
  @Override public final Object get(Object obj) {
    return (Integer) obj;
  }
}
