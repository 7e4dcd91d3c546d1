/*
 * Routes several unrelated callbacks through one class: kind, chosen when the object is made,
 * selects the branch, and owner and payload are cast to whatever that kind expects. Each interface
 * method handles only its own kinds and does nothing (or returns null or false) for the rest, so a
 * wrong kind fails quietly and a wrong owner or payload type throws ClassCastException. The Drive
 * kinds work together: 14 runs a name search whose FileList, passed as the payload of a kind-13
 * router, fills a GoogleDriveFile from the match. The colour kinds show a dialog and hand the
 * picked colour to the payload; the date kinds narrow the owner's clear query.
 */
package app.core;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.preference.Preference;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import ccc71.sb.activities.main;
import ccc71.sb.data.Account;
import ccc71.sb.dialogs.dialog_restore_calendar;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_date;

/**
 * One object for several callbacks, by kind:
 * 8 calendars ticked in the calendar restore list (owner the BackupListTask, payload the
 * dialog_restore_calendar keeping them);
 * 12 to 14 Google Drive calls run by GoogleDriveFile.apiExecutor: 12 renames owner to the name of
 * payload, 13 fills owner from the search results payload, 14 searches the folder id owner for
 * the name payload;
 * 18 to 21 colour entries of the settings (owner the settings screen, payload told the colour):
 * user, system, kernel and usage colour;
 * 24 (call log) and 26 (SMS) the date picker of a section's clear dialog (owner the PanelTask):
 * the clear applies to what is dated up to the picked date.
 */
public final class TaskRouter implements ItemCheckListener, IoCallable, Preference.OnPreferenceClickListener, lib3c_drop_date.OnDateChangedListener {
    /** The colours offered by the colour entries. */
    private static final int[] COLORS = {
            0xff33b5e5, 0xff0099cc, 0xff99cc00, 0xff669900, 0xffffbb33, 0xffff8800,
            0xffff4444, 0xffcc0000, 0xffaa66cc, 0xff9933cc, 0xffffffff, 0xff808080,
    };

    /**
     * Fixed at construction; it alone decides which branch of each callback runs.
     */
    public final int kind;
    /**
     * Its type depends on kind: a GoogleDriveFile, a folder id, the settings screen or a
     * PanelTask.
     */
    public final Object owner;
    public final Object payload;

    public TaskRouter(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onItemChecked(lib3c_browse_edit_item item, boolean checked) {
        switch (kind) {
            case 8: {
                dialog_restore_calendar activity = (dialog_restore_calendar) payload;
                Account account = (Account) item.getTag();
                if (account == null) {
                    return;
                }
                // Walks backwards so that removing an entry does not shift an entry not yet
                // checked; every account with the same id is removed, not just the first.
                for (int i = activity.selectedAccounts.size() - 1; i >= 0; i--) {
                    if (activity.selectedAccounts.get(i).id == account.id) {
                        activity.selectedAccounts.remove(i);
                    }
                }
                // A ticked account is re-added once after the removal, so ticking the same account
                // twice still leaves one entry for it.
                if (checked) {
                    activity.selectedAccounts.add(account);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Object execute() throws IOException {
        switch (kind) {
            case 12: {
                GoogleDriveFile from = (GoogleDriveFile) owner;
                GoogleDriveFile to = (GoogleDriveFile) payload;
                // The update sends a File holding only the new name, so only the name changes; the
                // updated Drive file is returned.
                return GoogleDriveFile.drive.files().update(from.fileId, new File().setName(to.getName())).execute();
            }
            case 13: {
                GoogleDriveFile file = (GoogleDriveFile) owner;
                FileList results = (FileList) payload;
                // A null FileList, or one with no file list, ends the lookup with null and leaves
                // the owner unchanged.
                List<File> files = results != null ? results.getFiles() : null;
                if (files == null) {
                    return null;
                }
                for (File f : files) {
                    // The first file whose name equals the owner's name wins; later matches are
                    // ignored.
                    if (!file.getName().equals(f.getName())) {
                        continue;
                    }
                    file.fileId = f.getId();
                    file.mimeType = f.getMimeType();
                    // A missing size becomes 0, while a missing modified time keeps the owner's
                    // earlier value.
                    file.size = f.getSize() != null ? f.getSize() : 0;
                    if (f.getModifiedTime() != null) {
                        file.lastModified = f.getModifiedTime().getValue();
                    }
                    return f;
                }
                return null;
            }
            case 14: {
                // A null owner searches the top-level Drive folder, "root".
                String parentId = owner != null ? (String) owner : "root";
                // escape backslashes, then quotes, so the name stays a single query term
                String name = ((String) payload).replace("\\", "\\\\").replace("'", "\\'");
                // For parent "root" and name "a", the query is 'root' in parents and name = 'a'
                // and trashed = false; setFields limits each result to the fields that case 13 and
                // the caller read.
                return GoogleDriveFile.drive.files().list()
                        .setQ("'" + parentId + "' in parents and name = '" + name + "' and trashed = false")
                        .setFields("files(id,name,mimeType,size,modifiedTime,createdTime,parents,fileExtension)")
                        .execute();
            }
            default:
                return null;
        }
    }

    /** The colour entries (18 to 21): offers the colours, the picked one goes to payload. */
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Any kind outside 18 to 21 returns false and shows nothing.
        if (kind < 18 || kind > 21) {
            return false;
        }
        final lib3c_ui_settings settings = (lib3c_ui_settings) owner;
        // 18 reads the user colour, 19 the system, 20 the kernel, and any other kind in range (21)
        // the usage colour.
        final int current = kind == 18 ? Paths.getUserColor() : kind == 19 ? Paths.getSystemColor() : kind == 20 ? Paths.getKernelColor() : Paths.getUsageColor();
        // ArrayAdapter holds objects, so the int colours are boxed in the same order as COLORS,
        // keeping each position equal to its COLORS index.
        Integer[] colors = new Integer[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            colors[i] = COLORS[i];
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(settings, android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The adapter's own text (the Integer's number) is replaced: only the entry equal
                // to the current colour gets a tick, and every entry is painted in its colour.
                TextView view = (TextView) super.getView(position, convertView, parent);
                int color = COLORS[position];
                view.setText(color == current ? "\u2713" : "");
                view.setBackground(new ColorDrawable(color));
                return view;
            }
        };
        // The click index which is the list position, so COLORS[which] is the colour that row
        // shows.
        new AlertDialog.Builder(settings)
                .setTitle(preference != null ? preference.getTitle() : null)
                .setAdapter(adapter, (d, which) -> applyColor(preference, COLORS[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Does not store the colour itself; it only hands it on. A payload that is a ColorListener
     * gets refreshShortcutList even if it is also a change listener; a payload that is neither
     * gets nothing.
     */
    private void applyColor(Preference preference, int color) {
        if (payload instanceof ColorListener) {
            ((ColorListener) payload).refreshShortcutList(color);
        } else if (payload instanceof Preference.OnPreferenceChangeListener) {
            ((Preference.OnPreferenceChangeListener) payload).onPreferenceChange(preference, color);
        }
    }

    @Override
    public void onDateChanged(lib3c_drop_date view, Date date) {
        switch (kind) {
            case 24:
            case 26: {
                // Each picked date replaces the panel's query, so only the last pick counts.
                PanelTask panel = (PanelTask) owner;
                // date.getTime() is in milliseconds, so the condition keeps rows dated at or
                // before that instant.
                panel.query = new QueryFilter().addCondition("date <= ?", date.getTime());
                if (kind == 26) {
                    ((main) panel.target).pendingRestoreDate = date.getTime();
                }
                break;
            }
            default:
                break;
        }
    }
}
