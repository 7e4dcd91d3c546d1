/*
 * Builds one horizontal list row in code: a check box, a 32dp icon, a name that takes the
 * remaining width, then 40dp edit and delete buttons in that order. Flags given at construction
 * hide the optional parts with GONE, so hidden parts take no space. The row is the single listener
 * for its children and forwards clicks and check changes with the row itself as argument, so
 * callers tell items apart by the row's tag. Listeners may be set at any time; events that arrive
 * before one is set are dropped.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppPrefs;
import app.core.ItemCheckListener;
import app.core.EditListener;
import app.core.ItemDeleteListener;

import ccc71.sb.R;

/**
 * A list row: an optional check box, an icon, the name, and optional edit and delete buttons.
 * The listeners get the row itself (its tag tells which item it shows).
 */
public class lib3c_browse_edit_item extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final ImageView iconView;
    public final TextView nameView;
    public final ImageView editButton;
    public final ImageView deleteButton;
    public EditListener editListener;
    public ItemDeleteListener deleteListener;
    public ItemCheckListener checkListener;

    public lib3c_browse_edit_item(Context context, AttributeSet attrs) {
        // Gives a row with no icon, an empty name and every optional part hidden; attrs is not
        // read.
        this(context, 0, "", false, false, false);
    }

    /**
     * @param icon       drawable of the icon, 0 for none
     * @param showEdit   with an edit button
     * @param showDelete with a delete button
     * @param showCheck  with a check box
     */
    public lib3c_browse_edit_item(Context context, int icon, String name, boolean showEdit, boolean showDelete, boolean showCheck) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        setPadding(pad, pad, pad, pad);
        // The theme is read only once, so the edit and delete drawables follow the theme in effect
        // when the row is built.
        boolean light = AppPrefs.isLightTheme();

        checkBox = new CheckBox(context);
        checkBox.setVisibility(showCheck ? VISIBLE : GONE);
        // This listener is registered before any setChecked call, so checking the box from code
        // reaches checkListener as well as user taps do.
        checkBox.setOnCheckedChangeListener(this);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(32), dp(32)));
        // setIcon is called after addView so that iconView is already in the row; a value of 0
        // hides the icon.
        setIcon(icon);

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setPadding(pad, 0, pad, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setFileName(name);

        editButton = button(context, light ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, showEdit);
        deleteButton = button(context, light ? R.drawable.navigation_cancel_light : R.drawable.navigation_cancel, showDelete);
    }

    /**
     * Each button is added at the end of the row, so the call order sets the layout: edit comes
     * before delete.
     */
    private ImageView button(Context context, int icon, boolean shown) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setVisibility(shown ? VISIBLE : GONE);
        button.setClickable(true);
        button.setFocusable(true);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(dp(40), dp(40)));
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, at a density of 2.625, 6dp gives 15.75 + 0.5 =
        // 16.25, which is cast to 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setFileName(String name) {
        nameView.setText(name);
    }

    public void setIcon(int icon) {
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        }
    }

    /** Checks or clears the box; tells the check listener set at that time. */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setOnEditListener(EditListener listener) {
        editListener = listener;
    }

    public void setOnDeleteListener(ItemDeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnCheckListener(ItemCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Matches the view by identity against the two buttons; any other view, or a button with
        // no listener set, does nothing.
        if (v == editButton && editListener != null) {
            editListener.onEditClick(this);
        } else if (v == deleteButton && deleteListener != null) {
            deleteListener.onDeleteItem(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checkListener != null) {
            checkListener.onItemChecked(this, checked);
        }
    }
}
