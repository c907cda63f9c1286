/*
 * Stateless singleton that copies each new width value into SizeDialog's static selectedWidth,
 * where SubmitClickListener later reads it.
 */
package app.ui.dialog.setup;

import android.widget.NumberPicker;

public final class WidthPickerListener implements NumberPicker.OnValueChangeListener {
    public static final WidthPickerListener INSTANCE = new WidthPickerListener();

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        SizeDialog.selectedWidth = newVal;
    }
}
