/*
 * Receives animation progress as a fraction, from the update dispatchers.
 */
package app.chess.board;

public interface FractionListener {
    void onFraction(float frac);
}
