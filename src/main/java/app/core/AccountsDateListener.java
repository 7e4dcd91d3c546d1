/*
 * Keeps the host activity's copy of the calendar choices in step with a SelectDestinationFragment.
 * Both callbacks end in update(). update() reads the fragment from task.owner, the loaded
 * CalendarListAdapter from task.result and, for deletion, the backup file from task.extra. The
 * casts assume the task was built for that fragment. onDateChanged stores the date on the fragment
 * before calling update, so the activity and the event list both see the new cut-off.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import ccc71.sb.data.Account;
import ccc71.sb.dialogs.dialog_delete_calendar;
import ccc71.sb.dialogs.dialog_restore_calendar;

import java.util.Date;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.widgets.lib3c_drop_date;

/**
 * Follows the calendar and date choices of a SelectDestinationFragment (BackupListTask type 5):
 * passes them to the host activity and, when deleting, lists the events that would go.
 */
public final class AccountsDateListener implements ItemCheckListener, lib3c_drop_date.OnDateChangedListener {
    public final BackupListTask task;

    public AccountsDateListener(BackupListTask task) {
        this.task = task;
    }

    @Override
    public void onItemChecked(lib3c_browse_edit_item item, boolean checked) {
        update();
    }

    @Override
    public void onDateChanged(lib3c_drop_date view, Date date) {
        ((SelectDestinationFragment) task.owner).beforeDate = date;
        update();
    }

    public void update() {
        SelectDestinationFragment fragment = (SelectDestinationFragment) task.owner;
        CalendarListAdapter calendars = (CalendarListAdapter) task.result;
        // Nothing is passed on until the calendar list has loaded and the fragment's view exists,
        // so an earlier check or date change is dropped.
        if (calendars == null || fragment.rootView == null) return;
        FragmentActivity activity = fragment.getActivity();
        // The delete dialog takes every account in the adapter's list together with the cut-off
        // date.
        if (activity instanceof dialog_delete_calendar) {
            ((dialog_delete_calendar) activity).selectedAccounts = calendars.accounts.toArray(new Account[0]);
            ((dialog_delete_calendar) activity).beforeDate = fragment.beforeDate;
        } else if (activity instanceof dialog_restore_calendar) {
            // a single destination: the checked one, else the default
            ((dialog_restore_calendar) activity).destination = calendars.accounts.isEmpty() ? null : calendars.accounts.get(0);
        }
        // The event list is reloaded on every change, so it matches the current accounts and date.
        if (fragment.isDeleteDialog) {
            SelectDestinationFragment.loadCalendarEvents(fragment, (CalendarBackupFile) task.extra, calendars);
        }
    }
}
