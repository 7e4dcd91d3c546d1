/*
 * Reads both fields when OK is pressed and reports the edit to the callback as one Object[]
 * result. The previous name comes first, so the callback can locate the entry being replaced.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK of the favourite edit dialog (FavsAdapter.showEditDialog): hands {previous name, new name,
 * new path} to the callback. The new name keeps the kind prefix of the previous one ("URI:" for a
 * document tree, the storage prefix for a secondary storage). Empty fields count as cancelled.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String name;
    public final boolean isUri;
    public final boolean isSecondaryStorage;
    public final EditText editName;
    public final EditText editPath;
    public final PickerCallback callback;

    public DialogOkListener(Activity activity, String name, boolean isUri, boolean isSecondaryStorage,
                            EditText editName, EditText editPath, PickerCallback callback) {
        this.activity = activity;
        this.name = name;
        this.isUri = isUri;
        this.isSecondaryStorage = isSecondaryStorage;
        this.editName = editName;
        this.editPath = editPath;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both fields are trimmed, so input made only of whitespace counts as empty.
        String newName = editName.getText().toString().trim();
        String newPath = editPath.getText().toString().trim();
        // Without a callback nothing is reported, not even a cancel.
        if (callback == null) {
            return;
        }
        if (newName.isEmpty() || newPath.isEmpty()) {
            callback.onUriPicked(false, null);
            return;
        }
        // A document tree takes precedence over secondary storage when both flags are set.
        if (isUri) {
            newName = "URI:" + newName;
        } else if (isSecondaryStorage && name.length() >= 3) {
            // Copies the first three characters of the previous name: a previous name "ABCold"
            // with the new name "new" gives "ABCnew". A previous name shorter than three
            // characters adds no prefix.
            newName = name.substring(0, 3) + newName;
        }
        callback.onUriPicked(true, new Object[] {name, newName, newPath});
    }
}
