/*
 * Updates the network place dialog when its drop-down changes. applySelection maps the position to
 * a kind, shows or hides the address fields, rewrites the address text to the kind's scheme and
 * gates the OK button. kindOf guesses the kind of typed text from its prefix.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/** Fits the new network place dialog to the kind picked in its drop-down. */
public final class SpinnerUtils {
    private SpinnerUtils() {
    }

    /**
     * Kinds with a server show the address fields (container), with the kind's scheme as hint;
     * storage access and Google Drive hide them and get a fixed address prefix.
     */
    public static void applySelection(AlertDialog dialog, ViewGroup container, EditText input, int position) {
        // position indexes the array from NetworkPlaceKinds.values(7), so it must match the order
        // in which the drop-down was filled.
        int kind = NetworkPlaceKinds.values(7)[position];
        String scheme = NetworkPlaceKinds.scheme(kind);
        if (NetworkPlaceKinds.hasServer(kind)) {
            container.setVisibility(View.VISIBLE);
            input.setHint(scheme + "user:password@host/share/path");
            String text = input.getText().toString();
            // Empty text, text without "://", or text whose prefix maps to a serverless kind is
            // reset to the bare scheme, with the cursor at its end.
            if (text.length() == 0 || !text.contains("://") || !NetworkPlaceKinds.hasServer(kindOf(text))) {
                input.setText(scheme);
                input.setSelection(scheme.length());
            } else if (!text.startsWith(scheme)) {
                input.setText(scheme + text.substring(text.indexOf("://") + 3));
                input.setSelection(input.getText().length());
            }
        } else {
            container.setVisibility(View.GONE);
            input.setText(scheme);
        }
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            // storage access waits for the picked folder
            ok.setEnabled(kind != NetworkPlaceKinds.STORAGE_ACCESS);
        }
    }

    private static int kindOf(String address) {
        int[] kinds = NetworkPlaceKinds.values(7);
        for (int kind : kinds) {
            if (address.startsWith(NetworkPlaceKinds.scheme(kind))) {
                return kind;
            }
        }
        // Text that matches no scheme counts as SMB.
        return NetworkPlaceKinds.SMB;
    }
}
