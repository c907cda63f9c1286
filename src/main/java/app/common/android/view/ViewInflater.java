/*
 * Inflates a layout resource with a LayoutInflater taken from the parent ViewGroup's context,
 * passing the root and attach flag through unchanged.
 */
package app.common.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    /** Inflates the layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
