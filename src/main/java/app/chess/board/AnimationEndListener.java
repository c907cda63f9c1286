/*
 * Adapts an AnimationEndAction to Android's animator listener by forwarding only the end callback.
 * The other callbacks keep the adapter's empty defaults.
 */
package app.chess.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationEndAction action;

    @Override
    public void onAnimationEnd(Animator animator) {
        action.apply();
    }

    public AnimationEndListener(AnimationEndAction action) {
        this.action = action;
    }

}
