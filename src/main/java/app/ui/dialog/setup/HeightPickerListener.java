/*
 * Stateless singleton that copies each new height value into SizeDialog's static selectedHeight,
 * where SubmitClickListener later reads it.
 */
package app.ui.dialog.setup;

import android.widget.NumberPicker;

public final class HeightPickerListener implements NumberPicker.OnValueChangeListener {
    public static final HeightPickerListener INSTANCE = new HeightPickerListener();

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        SizeDialog.selectedHeight = newVal;
    }
}
