/*
 * Shared activity base. onCreate applies the theme before the parent creates anything, and every
 * lifecycle step is reported to lib3c_activity_control. setContentView(int) follows up by swapping
 * the icons listed in getButtonResources for the light or dark set. The help menu item opens
 * getHelpUrl when a subclass gives one, and otherwise falls back to the default handling.
 * addButtonRow builds a weighted row of a Cancel button and caller-labelled buttons.
 */
package app.core;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import ccc71.sb.R;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's activities: light or dark theme from the settings, themed button icons,
 * a help page, and lifecycle reports to lib3c_activity_control.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Rows of {view id, dark-theme icon, light-theme icon} set on the content after
     * setContentView; null for none.
     */
    public int[][] getButtonResources() {
        return null;
    }

    /** Help page of this screen, opened by the help menu item; null for none. */
    public String getHelpUrl() {
        return null;
    }

    /** Hooks for activities that run a background handler; nothing by default. */
    public void onHandlerStarted() {
    }

    public void onHandlerStopped() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the views are created.
        IconUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        lib3c_activity_control.onActivityCreated(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload applies the icons; content set through setContentView(View) gets none
        // unless applyButtonResources is called directly.
        applyButtonResources();
    }

    /** Sets each button's icon for the current theme. */
    public void applyButtonResources() {
        int[][] resources = getButtonResources();
        if (resources == null) {
            return;
        }
        boolean light = AppPrefs.isLightTheme();
        for (int[] row : resources) {
            // A view that is missing, or is neither an ImageView nor a TextView, is skipped; a
            // Button is a TextView, so its icon goes above the text.
            View view = findViewById(row[0]);
            int icon = light ? row[2] : row[1];
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(icon);
            } else if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lib3c_activity_control.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lib3c_activity_control.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Pause and destroy are reported before the parent's handling, while start, resume and
        // stop are reported after it.
        lib3c_activity_control.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lib3c_activity_control.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        lib3c_activity_control.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            String url = getHelpUrl();
            if (url != null) {
                IconUtils.openUrl(this, url);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a row of buttons under layout, all told to listener: Cancel, then one per text (0 leaves
     * the text to the caller). Returns the buttons after Cancel.
     */
    public Button[] addButtonRow(LinearLayout layout, View.OnClickListener listener, int... texts) {
        LinearLayout row = new LinearLayout(this);
        Button[] buttons = new Button[texts.length + 1];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(this);
            // Index 0 is always Cancel, so texts[i - 1] lines up with the remaining buttons; texts
            // {a, 0}, for example, makes three buttons, the last with no text.
            int text = i == 0 ? android.R.string.cancel : texts[i - 1];
            if (text != 0) buttons[i].setText(text);
            buttons[i].setOnClickListener(listener);
            // Width 0 with weight 1 gives every button an equal share of the row.
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Cancel is left out of the result, so two texts return a two-element array; Cancel's
        // clicks still reach listener.
        return Arrays.copyOfRange(buttons, 1, buttons.length);
    }
}
