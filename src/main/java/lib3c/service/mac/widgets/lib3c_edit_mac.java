/*
 * An EditText for a MAC address that keeps the last valid value in mac and reverts edits that make
 * the text invalid. Once mac is set, selection changes and setSelection calls go through
 * adjustSelection, which selects one character at a time and steps past separators.
 */
package lib3c.service.mac.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import lib3c.ui.widgets.lib3c_edit_text;

@SuppressLint("AppCompatCustomView")
public class lib3c_edit_mac extends lib3c_edit_text {
    /**
     * Holds the last text that matched the MAC pattern, or the value given to setMAC. It is null
     * until then, and while it is null the selection behaves normally.
     */
    public String mac;

    public lib3c_edit_mac(Context context) {
        this(context, null);
    }

    public lib3c_edit_mac(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Handler(Looper.getMainLooper());
    }

    /** Format MAC edit cursor positions.
     *
     * @param position initial position
     */
    public final void adjustSelection(int position) {
        // Don't do anything if disabled
        if (!isEnabled())
            return;

        // Fix cursor position
        if (position % 3 == 2)
            position++;
        // In the colon or dash form, separators sit at positions 2, 5, 8 and so on. For a
        // 17-character MAC, position 2 selects 3 to 4, while end position 17 becomes 18, then 17,
        // and selects 16 to 17.
        if (position >= mac.length())
            position--;

        // Do adjust the cursor position
        if (position < mac.length()) {
            setSelection(position, position + 1);
        } else {
            setSelection(position - 1, position);
        }
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        if (mac != null) {
            adjustSelection(selStart);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Don't do anything on reset
        if (s.length() == 0)
            return;

        // Don't do anything if disabled
        if (!isEnabled())
            return;

        // Save initial edit position
        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();

        // Check if this change has a valid MAC:
        //  => save content
        // OR
        // Check if this is not a reset of an invalid MAC:
        //  => undo it
        if (s.toString().matches("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})|([0-9a-fA-F]{4}\\.[0-9a-fA-F]{4}\\.[0-9a-fA-F]{4})$")) {
            // Accepts AA:BB:CC:DD:EE:FF, the same with dashes, or aabb.ccdd.eeff.
            mac = s.toString();
        } else if (mac != null && !mac.equals(s.toString())) {
            // Revert to the last valid MAC
            setText(mac);
            // setText re-enters this method with text equal to mac, so the revert runs only once.
            setSelection(start);
        }

        // Restore initial edit position, within the text if a revert made it shorter
        // Restore position after selection changes reset it
        requestFocus();
        setSelection(Math.min(selStart, length()), Math.min(selEnd, length()));
    }

    /**
     * mac is set before the text, so the re-entrant onTextChanged finds them equal and keeps this
     * value even if it does not match the pattern.
     */
    public void setMAC(CharSequence mac) {
        this.mac = mac.toString();
        super.setText(mac);
    }

    @Override
    public void setSelection(int i) {
        if (mac != null) {
            adjustSelection(i);
        } else {
            super.setSelection(i);
        }
    }
}
