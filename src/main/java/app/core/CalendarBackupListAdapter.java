/*
 * Backs a list of lib3c_browse_edit_item rows with the backups in files, and resolves its owner
 * through ownerRef on every call to reach the context and activity. In the restore list the chosen
 * backup lives on the dialog_restore_calendar activity as selectedBackup. getView derives each
 * tick from it, and a new tick writes it and reloads every CalendarRestoreFragment. Deleting goes
 * through a ConfirmDialog whose CallbackRouter carries this adapter, the file and the owner.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.sb.data.BackupFile;
import ccc71.sb.dialogs.dialog_restore_calendar;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/**
 * The calendar backups (files, BackupFile[], newest first). Kind 0 lists them in the manage
 * dialog (ownerRef a CalendarBackupsDialog): delete only. Kind 1 lists them in the restore activity
 * (ownerRef a CalendarBackupsFragment): one is chosen as the backup to restore, and any can be
 * deleted. A deletion is confirmed, then done by BackupTask (CallbackRouter 8 or 13).
 */
public final class CalendarBackupListAdapter extends BaseAdapter implements ItemDeleteListener, ItemCheckListener {
    public final int kind;
    /**
     * Held weakly: once the owner is gone, getView hands back blank views and deletes are ignored.
     */
    public WeakReference ownerRef;
    /**
     * Declared as Object but always read as BackupFile[]; it starts empty, so there are no rows at
     * first.
     */
    public Object files = new BackupFile[0];

    public CalendarBackupListAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return ((BackupFile[]) files).length;
    }

    @Override
    public Object getItem(int position) {
        return ((BackupFile[]) files)[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever files is replaced.
        return position;
    }

    private Context getContext() {
        Object owner = ownerRef != null ? ownerRef.get() : null;
        if (owner instanceof CalendarBackupsDialog) {
            return ((CalendarBackupsDialog) owner).getContext();
        }
        if (owner instanceof CalendarBackupsFragment) {
            return ((CalendarBackupsFragment) owner).getHostContext();
        }
        return null;
    }

    private Activity getActivity() {
        Object owner = ownerRef != null ? ownerRef.get() : null;
        if (owner instanceof CalendarBackupsDialog) {
            return ((CalendarBackupsDialog) owner).activity;
        }
        if (owner instanceof CalendarBackupsFragment) {
            return ((CalendarBackupsFragment) owner).getActivity();
        }
        return null;
    }

    /** The backup chosen in the restore activity, or null. */
    private BackupFile getSelected() {
        Activity activity = getActivity();
        return kind == 1 && activity instanceof dialog_restore_calendar ? ((dialog_restore_calendar) activity).selectedBackup : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        if (context == null) {
            // Without an owner context a placeholder is returned, so the ListView still gets a
            // view.
            return convertView != null ? convertView : new View(parent.getContext());
        }
        BackupFile file = ((BackupFile[]) files)[position];
        lib3c_browse_edit_item item;
        // Recycled rows keep the delete listener they were given when made; only new rows get one,
        // and their last constructor argument is true only in the restore list.
        if (convertView instanceof lib3c_browse_edit_item) {
            item = (lib3c_browse_edit_item) convertView;
        } else {
            item = new lib3c_browse_edit_item(context, 0, file.label, false, true, kind == 1);
            item.setOnDeleteListener(this);
        }
        item.setTag(file);
        item.setFileName(file.label);
        if (kind == 1) {
            BackupFile selected = getSelected();
            // The check listener is detached while the tick is set, so this change made by code is
            // not handled as the user's choice.
            item.setOnCheckListener(null);
            // Matched by file name, so the tick survives a reload that creates new BackupFile
            // objects.
            item.setChecked(selected != null && file.fileName.equals(selected.fileName));
            item.setOnCheckListener(this);
        }
        return item;
    }

    @Override
    public void onItemChecked(lib3c_browse_edit_item item, boolean checked) {
        Activity activity = getActivity();
        BackupFile file = (BackupFile) item.getTag();
        if (!(activity instanceof dialog_restore_calendar) || file == null) {
            return;
        }
        // An untick leaves selectedBackup as it was; the redraw derives the ticks from it, so the
        // row is ticked again.
        if (!checked) {
            // one backup stays chosen
            notifyDataSetChanged();
            return;
        }
        // single choice: the ticked backup becomes the one to restore, and its calendars are listed
        ((dialog_restore_calendar) activity).selectedBackup = file;
        notifyDataSetChanged();
        // Every CalendarRestoreFragment in the activity is reloaded so its calendar list follows
        // the new backup.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarRestoreFragment) {
                ((CalendarRestoreFragment) fragment).reload();
            }
        }
    }

    @Override
    public void onDeleteItem(lib3c_browse_edit_item item) {
        Object owner = ownerRef != null ? ownerRef.get() : null;
        BackupFile file = (BackupFile) item.getTag();
        Activity activity = getActivity();
        // Without owner, file or activity the row cannot be deleted, so nothing happens.
        if (owner == null || file == null || activity == null) {
            return;
        }
        // Router code 8 serves the manage dialog and 13 the restore list; after confirmation the
        // router has this adapter, the file and the owner.
        new ConfirmDialog(activity, 69, new CallbackRouter(kind == 0 ? 8 : 13, this, file, owner));
    }
}
