/*
 * Submit handler for SizeDialog. It reads the static selectedWidth and selectedHeight rather than
 * the pickers, sends them as Pair(width, height) and dismisses; 8 wide by 6 high arrives as first
 * 8, second 6.
 */
package app.ui.dialog.setup;

import android.util.Pair;
import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    public final SizeDialog dialog;

    @Override
    public final void onClick(View v) {
        SizeDialog.SizeResultListener self = this.dialog.listener;
        Pair<Integer, Integer> size = new Pair(SizeDialog.selectedWidth, SizeDialog.selectedHeight);
        self.accept(size);
        this.dialog.dismiss();

    }

    public SubmitClickListener(SizeDialog dialog) {
        this.dialog = dialog;
    }
}
