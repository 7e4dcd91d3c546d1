/*
 * Backs a list of file entries for one of four dialogs, chosen by kind. Kind 0 holds BrowseEntry
 * items for a CallLogBackupsDialog, 1 holds ContactBackupEntry items for a ContactBackupsDialog, 2
 * holds SmsBackupEntry items for an SmsBackupsDialog, and any other value holds WifiBackupEntry
 * items for a WifiBackupsDialog. Before the list is shown, the caller must set items to an array
 * of the matching type and dialogRef to a reference to the matching dialog, because every method
 * casts them without checking. getView binds each entry to a lib3c_browse_edit_item row, stores
 * the entry as the row's tag and registers this adapter as its listener. onItemChecked and
 * onDeleteItem then read the entry back from that tag.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

public final class BrowseEditAdapter extends BaseAdapter
        implements ItemDeleteListener, ItemCheckListener {
    /**
     * Fixed at construction; every value other than 0, 1 and 2 takes the Wifi branch.
     */
    public final int  kind;
    /**
     * A plain Object[] lets one field serve all four entry types. It must be non-null and of the
     * kind's type before getCount runs.
     */
    public Object[]   items;
    /**
     * Check state is bound, and the check listener attached, only while this is false; each new
     * row receives its negation in the constructor.
     */
    public boolean    showChecks;
    /**
     * A weak reference, so get() may return null once the dialog has been collected; getView and
     * onDeleteItem both test for that.
     */
    public WeakReference dialogRef;

    public BrowseEditAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onItemChecked(lib3c_browse_edit_item item, boolean isChecked) {
        // Kinds 0 to 2 allow any number of checked entries, and a check only updates the entry on
        // the row's tag. A row with no tag is ignored.
        switch (kind) {
            case 0:
                BrowseEntry ea = (BrowseEntry) item.getTag();
                if (ea != null) ea.selected = isChecked;
                break;

            case 1:
                ContactBackupEntry eb = (ContactBackupEntry) item.getTag();
                if (eb != null) eb.selected = isChecked;
                break;

            case 2:
                SmsBackupEntry ec = (SmsBackupEntry) item.getTag();
                if (ec != null) ec.selected = isChecked;
                break;

            default:
                // single selection: clear all other entries first
                WifiBackupEntry ed = (WifiBackupEntry) item.getTag();
                if (ed != null) {
                    // The cast needs items to be a WifiBackupEntry[] with no null elements.
                    // Example: with three entries and the second row checked, all three are
                    // cleared and then the second is set, so at most one stays selected;
                    // unchecking leaves none selected.
                    WifiBackupEntry[] edItems = (WifiBackupEntry[]) items;
                    for(int i = 0, n = edItems.length; i < n; i++)
                        edItems[i].selected = false;
                    ed.selected = isChecked;
                    // Redraws the rows so ones still showing a check pick up the cleared state.
                    // getView detaches the listener before setChecked, so this redraw does not
                    // re-enter onItemChecked.
                    notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public final int getCount() {
        // Returns the length of the array for the kind. A null items throws NullPointerException,
        // and an array of the wrong type throws ClassCastException.
        switch (kind) {
            case 0: return ((BrowseEntry[]) items).length;
            case 1: return ((ContactBackupEntry[]) items).length;
            case 2: return ((SmsBackupEntry[]) items).length;
            default: return ((WifiBackupEntry[]) items).length;
        }
    }


    @Override
    public final Object getItem(int position) {
        switch (kind) {
            // No bounds check beyond the array's own, so an out-of-range position throws.
            case 0: return ((BrowseEntry[]) items)[position];
            case 1: return ((ContactBackupEntry[]) items)[position];
            case 2: return ((SmsBackupEntry[]) items)[position];
            default: return ((WifiBackupEntry[]) items)[position];
        }
    }


    @Override
    public final long getItemId(int position) {
        // The row id is the position itself, so ids shift whenever items is reordered or replaced.
        return position;
    }


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        lib3c_browse_edit_item deli;

        switch (kind) {
            case 0:
                CallLogBackupsDialog dlgA = (CallLogBackupsDialog) dialogRef.get();
                // If the dialog is gone, convertView is returned as passed in, which may be null.
                if (dlgA == null) return convertView;

                Context ctx = dlgA.getContext();

                // A row is created only when no view is recycled. The delete listener is attached
                // once and stays with the view through reuse.
                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((BrowseEntry[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    // Any recycled view is assumed to be a lib3c_browse_edit_item.
                    deli = (lib3c_browse_edit_item) convertView;
                }

                // The tag is set before the check state, so any callback from the row resolves to
                // the entry now at this position rather than the one shown before reuse.
                deli.setTag(((BrowseEntry[]) items)[position]);
                if (!showChecks) {
                    // Detaching first keeps this programmatic setChecked from reaching
                    // onItemChecked. For the Wifi kind, such a call would clear the other
                    // selections and start another redraw.
                    deli.setOnCheckListener(null);
                    deli.setChecked(((BrowseEntry[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                // The file name is set on every bind because a recycled row still shows the
                // previous entry's name.
                deli.setFileName(((BrowseEntry[]) items)[position].fileName);
                break;

            case 1:
                ContactBackupsDialog dlgB = (ContactBackupsDialog) dialogRef.get();
                if (dlgB == null) return convertView;

                ctx = dlgB.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((ContactBackupEntry[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((ContactBackupEntry[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((ContactBackupEntry[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((ContactBackupEntry[]) items)[position].fileName);
                break;

            case 2:
                SmsBackupsDialog dlgC = (SmsBackupsDialog) dialogRef.get();
                if (dlgC == null) {
                    // Unlike the other kinds, kind 2 returns a blank View when there is nothing to
                    // reuse and a parent is given.
                    if (convertView == null && parent != null)
                        convertView = new View(parent.getContext());
                    return convertView;
                }

                ctx = dlgC.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((SmsBackupEntry[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((SmsBackupEntry[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((SmsBackupEntry[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((SmsBackupEntry[]) items)[position].fileName);
                break;

            default:
                WifiBackupsDialog dlgD = (WifiBackupsDialog) dialogRef.get();
                if (dlgD == null) return convertView;

                ctx = dlgD.getContext();

                if (convertView == null) {
                    deli = new lib3c_browse_edit_item(ctx, 0, ((WifiBackupEntry[]) items)[position].fileName, false, true, !showChecks);
                    deli.setOnDeleteListener(this);
                    convertView = deli;
                } else  {
                    deli = (lib3c_browse_edit_item) convertView;
                }

                deli.setTag(((WifiBackupEntry[]) items)[position]);
                if (!showChecks) {
                    deli.setOnCheckListener(null);
                    deli.setChecked(((WifiBackupEntry[]) items)[position].selected);
                    deli.setOnCheckListener(this);
                }
                deli.setFileName(((WifiBackupEntry[]) items)[position].fileName);
                break;
        }

        return convertView;
    }

    @Override
    public final void onDeleteItem(final lib3c_browse_edit_item deli) {
        CallLogBackupsDialog dlgA;
        BrowseEntry ea;
        switch (kind) {
            case 0:
                ea = (BrowseEntry) deli.getTag();
                dlgA = (CallLogBackupsDialog) dialogRef.get();
                // Returns silently if the dialog has been collected, the row carries no entry, or
                // the dialog has no activity.
                if (dlgA == null || ea == null || dlgA.activity == null) return;

                // The kinds use router ids 9 to 12 in order. The Wifi kind passes 95 to
                // ConfirmDialog, and the others pass 69.
                new ConfirmDialog(dlgA.activity, 69, new CallbackRouter(9, this, ea, dlgA));
                break;

            case 1:
                ContactBackupEntry eb = (ContactBackupEntry) deli.getTag();
                ContactBackupsDialog dlgB = (ContactBackupsDialog) dialogRef.get();
                if (dlgB == null || eb == null || dlgB.activity == null) return;

                new ConfirmDialog(dlgB.activity, 69, new CallbackRouter(10, this, eb, dlgB));
                break;

            case 2:
                SmsBackupEntry ec = (SmsBackupEntry) deli.getTag();
                SmsBackupsDialog dlgC = (SmsBackupsDialog) dialogRef.get();
                if (dlgC == null || ec == null || dlgC.activity == null) return;

                new ConfirmDialog(dlgC.activity, 69, new CallbackRouter(11, this, ec, dlgC));
                break;

            default:
                WifiBackupEntry ed = (WifiBackupEntry) deli.getTag();
                WifiBackupsDialog dlgD = (WifiBackupsDialog) dialogRef.get();
                if (dlgD == null || ed == null || dlgD.activity == null) return;

                new ConfirmDialog(dlgD.activity, 95, new CallbackRouter(12, this, ed, dlgD));
                break;
        }
    }

}
