/*
 * Shows a titled dialog holding a RecyclerView. The constructors store the title, the layout
 * manager and, optionally, the adapter. onCreate inflates the layout and binds those stored values
 * to the list. The adapter must already be set when the dialog is first shown, because onCreate
 * attaches it and calls notifyDataSetChanged on it.
 */
package app.ui.dialog.choice;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevan.chness2.R;

public class ChoiceDialog<A extends RecyclerView.Adapter>
        extends AlertDialog {
    public A adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);
        ((TextView) findViewById(R.id.title)).setText(title);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // tell the adapter's observers that the data has changed
        adapter.notifyDataSetChanged();
    }

    public ChoiceDialog(@NonNull Context context,
                        String title,
                        RecyclerView.LayoutManager layoutManager,
                        A adapter
    ) {
        super(context);
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.title = title;
    }

    /**
     * Leaves adapter unset, so the caller has to assign the public adapter field before show()
     * triggers onCreate, which calls methods on it.
     */
    public ChoiceDialog(@NonNull Context context,
                        String title,
                        RecyclerView.LayoutManager layoutManager
    ) {
        super(context);
        this.layoutManager = layoutManager;
        this.title = title;
    }
}
