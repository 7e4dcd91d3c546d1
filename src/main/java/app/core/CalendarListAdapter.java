/*
 * Adapts an array of calendars to checkable rows and keeps the checked set in accounts. Checks
 * come back through onItemChecked, which updates accounts. In single-choice mode it then redraws
 * all rows so the old check disappears, and it forwards the event to listener. getView reads
 * accounts to set each box while the row's check listener is detached.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ccc71.sb.data.Account;

import java.util.ArrayList;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;

/**
 * Lists calendars (Account) with a check box each. With multiple, any number may be checked;
 * otherwise checking one unchecks the others. accounts holds the checked calendars, and listener
 * is told of every change after accounts has been updated.
 */
public final class CalendarListAdapter extends BaseAdapter implements ItemCheckListener {
    public final Context context;
    public final Account[] items;
    public final boolean multiple;
    public final ArrayList<Account> accounts = new ArrayList<>();
    public ItemCheckListener listener;

    /**
     * @param selected the calendars checked at first, matched by id
     */
    public CalendarListAdapter(Context context, Account[] items, boolean multiple, Account[] selected) {
        this.context = context;
        // A null array is treated as empty, so counts and views need no null checks.
        this.items = items != null ? items : new Account[0];
        this.multiple = multiple;
        // The instances from items are stored, not those from selected. The objects in accounts
        // are then the same ones rows are tagged with and later compared by contains().
        for (Account item : this.items) {
            for (Account checked : selected) {
                if (checked.id == item.id) {
                    accounts.add(item);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemChecked(lib3c_browse_edit_item item, boolean checked) {
        Account account = (Account) item.getTag();
        // Rows without an Account tag are ignored, and listener is not told.
        if (account == null) return;
        if (checked) {
            if (!multiple) accounts.clear();
            // Guards against a duplicate when a row reports checked twice.
            if (!accounts.contains(account)) accounts.add(account);
        } else {
            accounts.remove(account);
        }
        // In multiple mode each row already shows its own state, so no redraw is needed.
        if (!multiple) notifyDataSetChanged();
        if (listener != null) listener.onItemChecked(item, checked);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return items[position].id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Account account = items[position];
        // the name, and how many events it holds when counted
        String label = String.valueOf(account);
        // A zero count is left out: a calendar whose text is Work with 12 events reads "Work
        // (12)", and with 0 just "Work".
        if (account.eventCount != 0) label = label + " (" + account.eventCount + ")";
        lib3c_browse_edit_item item;
        if (convertView instanceof lib3c_browse_edit_item) {
            item = (lib3c_browse_edit_item) convertView;
        } else {
            item = new lib3c_browse_edit_item(context, 0, label, false, false, true);
        }
        item.setTag(account);
        // detached while set up, so setChecked does not report back here
        item.setOnCheckListener(null);
        item.setChecked(accounts.contains(account));
        item.setOnCheckListener(this);
        // Sets the label on reused rows too, since the constructor label only applies to new ones.
        item.setFileName(label);
        return item;
    }
}
