/*
 * A spinner of plain string entries that is its own item-selected listener and passes each
 * selection on as a position to a SpinnerCallback. The SpinnerCallback overload of
 * setOnItemSelectedListener only stores the callback, so the spinner's real listener always stays
 * this object.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import app.core.SpinnerCallback;

/** A drop-down list of string entries that reports the chosen position. */
public class lib3c_drop_down extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {
    public SpinnerCallback callback;

    public lib3c_drop_down(Context context) {
        this(context, null);
    }

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The call goes to super so the spinner's own listener is this object.
        super.setOnItemSelectedListener(this);
    }

    /** Fills the list from a string-array resource. */
    public void setEntries(int arrayResId) {
        setEntries(getResources().getStringArray(arrayResId));
    }

    public void setEntries(String[] entries) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /** Selects the entry at position. */
    public void setSelected(int position) {
        // Goes through setSelection, so the spinner reports a changed position to the callback as
        // well.
        setSelection(position);
    }

    public void setOnItemSelectedListener(SpinnerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SpinnerCallback cb = callback;
        if (cb != null) {
            cb.onItemSelected(this, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
