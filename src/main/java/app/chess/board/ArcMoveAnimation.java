/*
 * Runs one frame of a view-transform animation. For each fraction from 0 to 1 it builds a
 * PlaneMapping between two endpoints, writes it into the renderer's viewTransform and asks the
 * view to redraw. The center, which carries rotation and zoom, is blended in polar form, while the
 * shift moves in a straight line.
 */
package app.chess.board;

import android.view.View;

import app.game.model.Complex;

public final class ArcMoveAnimation implements FractionListener {
    public final BoardRenderer renderer;
    public final PlaneMapping fromTransform;
    public final PlaneMapping toTransform;
    public final View view;


    @Override
    public final void onFraction(float v) {
        BoardRenderer target = renderer;
        PlaneMapping fromTransform = this.fromTransform;
        PlaneMapping toTransform = this.toTransform;
        View targetView = view;
        Complex fromCenter = fromTransform.center;
        Complex toCenter = toTransform.center;
        double t = v;
        double fromAbs = fromCenter.abs();
        // Polar form of each center lets rotation and zoom blend separately; atan2 returns angles
        // in (-π, π].
        double fromAngle = Math.atan2(fromCenter.im, fromCenter.re);
        double toAbs = toCenter.abs();
        double toAngle = Math.atan2(toCenter.im, toCenter.re);
        // turn the shorter way around
        if (fromAngle > toAngle) {
            // Example: going from 170° to -170° is a gap of 340°, so from becomes -190° and the
            // sweep is 20° through 180°.
            if (fromAngle - toAngle > Math.PI) {
                fromAngle -= (Math.PI * 2);
            }
        } else if (fromAngle < toAngle && toAngle - fromAngle > Math.PI) {
            toAngle -= (Math.PI * 2);
        }

        double absDelta = toAbs - fromAbs;
        double angleDelta = toAngle - fromAngle;
        double abs = fromAbs + absDelta * t;
        double angle = fromAngle + angleDelta * t;
        Complex center = new Complex(abs * Math.cos(angle), abs * Math.sin(angle));
        // The shift uses plain linear interpolation, unlike the center.
        Complex shift = fromTransform.shift.lerp(toTransform.shift, t);
        target.viewTransform = new PlaneMapping(center, shift);
        // Without this call nothing repaints between frames.
        targetView.invalidate();
    }

    public ArcMoveAnimation(BoardRenderer renderer, PlaneMapping fromTransform, PlaneMapping toTransform, View view) {
        this.renderer = renderer;
        this.fromTransform = fromTransform;
        this.toTransform = toTransform;
        this.view = view;
    }
}
