/*
 * End-of-animation step that installs a fixed target view transform on a BoardRenderer. The final
 * state therefore does not depend on the last interpolated frame.
 */
package app.chess.board;

public final class ApplyTransformAction implements AnimationEndAction {
    public final BoardRenderer renderer;
    public final PlaneMapping transform;

    @Override
    public final void apply() {
        renderer.viewTransform = transform;
    }

    public ApplyTransformAction(BoardRenderer renderer, PlaneMapping transform) {
        this.renderer = renderer;
        this.transform = transform;
    }
}
