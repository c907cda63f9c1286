/*
 * Bridges a ValueAnimator to a FractionListener, the same way FractionUpdateDispatcher does,
 * scaling Float values from 0 to 1000 down to 0 to 1.
 */
package app.chess.board;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FractionListener target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must yield Floats, or the cast throws. Example: 1000 becomes 1.0.
        Object value = animator.getAnimatedValue();
        int divisor = 1000;
        this.target.onFraction((float) ((Float) value / (float) divisor));
    }

    public FractionUpdateListener(FractionListener target) {
        this.target = target;
    }

}
