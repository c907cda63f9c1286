/*
 * Bridges a ValueAnimator to a FractionListener. It expects Float values from 0 to 1000 and scales
 * them down to a 0-to-1 fraction.
 */
package app.chess.board;

import android.animation.ValueAnimator;

public final class FractionUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final FractionListener target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast throws ClassCastException. Example:
        // 250 becomes 0.25.
        Object value = animator.getAnimatedValue();
        int divisor = 1000;
        this.target.onFraction((float) ((Float) value / (float) divisor));
    }

    public FractionUpdateDispatcher(FractionListener target) {
        this.target = target;
    }
}
