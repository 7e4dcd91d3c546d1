/*
 * Builds a dialog with a progress spinner, a list of backups and a row of buttons, and fills the
 * list again every time the dialog starts. The constructor sets the mode. With restore, it creates
 * the shared click handler, which later drives both Cancel and OK. Without it, only OK is shown
 * and clicking it just closes the dialog. onStart calls reload, which shows the spinner and hands
 * this dialog to a BackupListTask of listType. getSelectedEntries later reads the ticked rows out
 * of adapter for onRestore.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import ccc71.sb.R;

/**
 * A backup list dialog opened by a section panel (panel, a PanelTask), whose target is
 * the main activity. The list (backups_list) is filled by BackupListTask of listType, newest
 * first; button_ok is enabled once it is loaded. In restore mode (restoreHandler set, the OK
 * handler) the rows have check boxes and OK runs onRestore; otherwise the rows only offer delete.
 */
public abstract class BackupListDialog extends Dialog {
    public final Object panel;
    public final Activity activity;
    public final int listType;
    public ListView listView;
    public BrowseEditAdapter adapter;
    /** The restore handler (a BackupListClickListener), null when the dialog only manages the backups. */
    public Object restoreHandler;

    protected BackupListDialog(PanelTask panel, int listType, int titleId, boolean restore) {
        // The panel's target must be an Activity, or this cast throws ClassCastException.
        this((Activity) panel.target, panel, listType, titleId, restore);
    }

    protected BackupListDialog(Activity activity, Object panel, int listType, int titleId, boolean restore) {
        super(activity);
        this.panel = panel;
        this.activity = activity;
        this.listType = listType;
        // A non-null restoreHandler is what marks restore mode: onCreate and the click handler
        // both test it instead of a separate flag.
        if (restore) {
            this.restoreHandler = new BackupListClickListener(this);
        }
        setTitle(titleId);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ProgressBar progress = new ProgressBar(getContext());
        progress.setId(R.id.progress_indicator);
        progress.setIndeterminate(true);
        layout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(getContext());
        list.setId(R.id.backups_list);
        // Zero height with weight 1 lets the list take all the space left between the spinner and
        // the buttons.
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Without restore mode a fresh handler is used; since restoreHandler stays null, its OK
        // click only dismisses.
        View.OnClickListener clicks = restoreHandler != null ? (BackupListClickListener) restoreHandler : new BackupListClickListener(this);
        if (restoreHandler != null) {
            Button cancel = new Button(getContext());
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(clicks);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        Button ok = new Button(getContext());
        ok.setId(R.id.button_ok);
        ok.setText(android.R.string.ok);
        ok.setEnabled(false);
        ok.setOnClickListener(clicks);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        reload();
    }

    /** Lists the backups again, after a change or a deletion. */
    public void reload() {
        // Before onCreate has run there is no spinner, so the lookup can return null; the task is
        // started either way.
        View progress = findViewById(R.id.progress_indicator);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        new BackupListTask(listType, this).execute();
    }

    /** The entries ticked in the list. */
    public BrowseEntry[] getSelectedEntries() {
        java.util.ArrayList<BrowseEntry> selected = new java.util.ArrayList<>();
        // With no adapter yet, or no items, the result is an empty array rather than null; items
        // that are not BrowseEntry rows are skipped.
        if (adapter != null && adapter.items != null) {
            for (Object item : adapter.items) {
                if (item instanceof BrowseEntry && ((BrowseEntry) item).selected) {
                    selected.add((BrowseEntry) item);
                }
            }
        }
        return selected.toArray(new BrowseEntry[0]);
    }

    /** OK in restore mode: restores the ticked backups. */
    public void onRestore() {
    }
}
