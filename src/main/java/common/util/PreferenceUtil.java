package common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.Toast;

import app.chess.board.AnimationEndAction;
import app.chess.board.AnimationEndListener;
import app.chess.board.FractionListener;
import app.chess.board.FractionUpdateListener;

import d.r.m;

public final class PreferenceUtil {

    /** Reads a switch from the default preferences that an activity stored with m.o. */
    public static boolean getBoolean(String key, boolean defValue) {
        return m.d_4.getBoolean(key, defValue);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the listener over the fractions 0 to 1 for the given milliseconds, then the action. The
     * value goes from 0 to 1000, which FractionUpdateListener divides back to a fraction.
     */
    public static void animate(long duration, FractionListener listener, AnimationEndAction action) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.setDuration(duration);
        animator.addUpdateListener(new FractionUpdateListener(listener));
        animator.addListener(new AnimationEndListener(action));
        animator.start();
    }
}
