/*
 * Callback with no arguments that AnimationEndListener runs once an animation ends.
 */
package app.chess.board;

public interface AnimationEndAction {
    void apply();
}
