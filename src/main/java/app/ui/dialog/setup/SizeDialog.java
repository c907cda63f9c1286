/*
 * Asks for a board width and height, each picked in the range 1 to 12. Picker changes go through
 * the singleton WidthPickerListener and HeightPickerListener into static fields. Because of that,
 * the last size outlives the dialog and seeds the pickers the next time it opens.
 * SubmitClickListener sends the stored pair to listener.
 */
package app.ui.dialog.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.symevan.chness2.R;

import app.util.function.Callback;

public class SizeDialog extends AlertDialog {

    /**
     * Receives the size with width as first and height as second.
     */
    public interface SizeResultListener extends Callback<Pair<Integer, Integer>> {
    }

    public SizeResultListener listener;
    // last chosen size, shared by every instance of the dialog
    public static int selectedWidth = 4;
    public static int selectedHeight = 4;
    public NumberPicker widthPicker;
    public NumberPicker heightPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chart);

        widthPicker = findViewById(R.id.widthPicker);
        // The range is set before setValue, so the stored value is applied against the 1 to 12
        // bounds.
        widthPicker.setMaxValue(12);
        widthPicker.setMinValue(1);
        widthPicker.setValue(selectedWidth);
        // The listener is attached after setValue, and only later changes reach the static fields;
        // an untouched picker leaves its stored value as it is.
        widthPicker.setOnValueChangedListener(WidthPickerListener.INSTANCE);

        heightPicker = findViewById(R.id.heightPicker);
        heightPicker.setMaxValue(12);
        heightPicker.setMinValue(1);
        heightPicker.setValue(selectedHeight);
        heightPicker.setOnValueChangedListener(HeightPickerListener.INSTANCE);

        findViewById(R.id.submitButton).setOnClickListener(new SubmitClickListener(this));
    }

    public SizeDialog(@NonNull Context context, SizeResultListener listener) {
        super(context);
        this.listener = listener;
    }
}
