package app.ui.dialog.choice;

import d.s.b.n;

import app.util.function.Callback;

/**
 * Holds the callback that receives the index of the chosen item; what the base class does with its
 * arguments is not shown here.
 */
public class ChoiceHolder extends n.g_2 {
    public Callback<Integer> selectListener;

    public ChoiceHolder(Callback<Integer> selectListener) {
        super(0, 12);
        this.selectListener = selectListener;
    }
}
