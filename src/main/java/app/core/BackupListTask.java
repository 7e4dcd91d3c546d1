/*
 * Reads backup folders, calendar backup files and stored destination lists, then turns what it
 * read into list adapters, dialogs and a shortcut picker screen. taskType picks the branch in both
 * phases: loadData gathers the data, and showResult builds views from it. The three untyped fields
 * carry different objects per kind, set by the constructor and filled in by loadData. showResult
 * casts those fields back to the types loadData left there, so it must run after loadData on the
 * same task. Calendar restore kinds also pass state through the owning fragments and the restore
 * activity, such as accounts, selectedBackup and defaultAccount.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.sb.R;
import ccc71.sb.data.Account;
import ccc71.sb.data.BackupFile;
import ccc71.sb.dialogs.dialog_restore_calendar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import lib3c.lib3c_root;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_date;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

// Background task whose loading and UI update both depend on taskType.
public final class BackupListTask extends CancelToken {
    /**
     * Chooses the branch in both loadData and showResult. Values 0–10 have their own cases, and
     * any other value falls to the default branch, which expects what the constructor taking an
     * activity and a selector sets up (kind 11).
     */
    public final int taskType;
    /**
     * Object the task works for: a dialog, fragment, shortcut activity, expandable list or
     * DestinationSelector. Each branch casts it to the one type it expects, so a mismatched owner
     * and taskType fails with ClassCastException.
     */
    public final Object owner;
    /**
     * Working slot whose type depends on the kind: the sorted file names for backup lists, a
     * CalendarBackupFile, an accounts list, a Context, navigation groups, or a FavoritesData or
     * NetworkPlaces holder.
     */
    public Object extra;
    /**
     * Second per-kind slot: the built entry array for backup lists, the restore activity, an
     * Activity, a WeakReference, an Intent, or (kind 5, after showResult) the accounts adapter.
     */
    public Object result;

    /**
     * General constructor used for kinds that need no prepared objects. This covers the backup
     * list kinds 0–4 and 7, whose loadData fills extra and result itself.
     */
    public BackupListTask(int type, Object owner) {
        this.taskType = type;
        this.owner = owner;
    }

    /**
     * Kind 11, the default branch: holds the activity in result and an empty NetworkPlaces holder
     * in extra for loadData to fill.
     */
    public BackupListTask(Activity activity, DestinationSelector destinationSelector) {
        this.taskType = 11;
        this.result = activity;
        this.owner = destinationSelector;
        this.extra = new NetworkPlaces();
    }

    /**
     * Kind 10, favorites. The byte argument is never read; it only tells this overload apart from
     * the kind 11 one.
     */
    public BackupListTask(Activity activity, DestinationSelector destinationSelector, byte b) {
        this.taskType = 10;
        this.result = activity;
        this.owner = destinationSelector;
        this.extra = new FavoritesData();
    }

    /**
     * Kind 8, navigation drawer: extra is the context to theme, and result is a weak reference to
     * the activity, which showResult checks again before use.
     */
    public BackupListTask(Context context, WeakReference activityRef, ExpandableListView expandableListView) {
        this.taskType = 8;
        this.extra = context;
        this.result = activityRef;
        this.owner = expandableListView;
    }

    /**
     * Kind 5. The CalendarBackupFile is built here from the fragment's host context so loadData
     * can read accounts from it. result starts null and later holds the adapter.
     */
    public BackupListTask(SelectDestinationFragment selectDestinationFragment) {
        this.taskType = 5;
        this.owner = selectDestinationFragment;
        this.extra = new CalendarBackupFile(selectDestinationFragment.getHostContext());
        this.result = null;
    }

    /**
     * Kind 6. extra starts as an empty list that loadData fills with the backed-up calendars, and
     * result holds the restore activity whose selectedBackup names the file to read.
     */
    public BackupListTask(CalendarRestoreFragment calendarRestoreDialog, dialog_restore_calendar dialogRestoreCalendar) {
        this.taskType = 6;
        this.owner = calendarRestoreDialog;
        this.result = dialogRestoreCalendar;
        this.extra = new ArrayList();
    }

    /**
     * Kind 9, shortcut picker: the Intent in result supplies the title and shortcut ID extras when
     * showResult runs.
     */
    public BackupListTask(lib3c_shortcut_create libShortcutCreate, Intent intent) {
        this.taskType = 9;
        this.owner = libShortcutCreate;
        this.result = intent;
    }

    /**
     * Loading step. Each branch stores its output in this task's fields or in fields of the owner,
     * never in the return value, which is always null. showResult picks the data up from those
     * fields.
     */
    @Override
    public final Object loadData(Object[] params) {
        // Shared loop index for the backup list kinds 0–4 and 7. Each case starts from this 0, so
        // only one loop uses it per call.
        int i = 0;
        switch (this.taskType) {
            case 0:
                CalendarBackupsDialog backupsDialog = (CalendarBackupsDialog) this.owner;
                // Lists the backup directory through a FilesRequest whose argument differs per
                // kind. The array is kept in extra, and the loop below indexes it directly.
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(10));
                // Plain string sort, so entries follow file-name order, and the reversal in
                // showResult shows them last name first.
                Arrays.sort((String[]) this.extra);
                int length = ((String[]) this.extra).length;
                // One slot more than there are files: the undated current backup goes in the last
                // index. For example, three dated files give an array of four, with indices 0–2
                // dated and 3 the current one.
                BackupFile[] backupFiles = new BackupFile[(length + 1)];
                this.result = backupFiles;
                while (i < length) {
                    backupFiles[i] = new BackupFile();
                    backupFiles[i].fileName = ((String[]) this.extra)[i];
                    // Each entry's count comes from opening that file, so loading time grows with
                    // the number of backups.
                    backupFiles[i].count = new CalendarBackupFile(backupsDialog.getContext(), backupFiles[i].fileName).readCount();
                    // Removes the extension and the kind's prefix so only the stamp part of the
                    // name goes to parseDate. For example, a file named calendar_S.txt is parsed
                    // from S.
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".txt", "").replace("calendar_", ""));
                    BackupFile backupFile = backupFiles[i];
                    // The label is the count, a dash, then the localized date. For example, a
                    // count of 12 gives "12 - " followed by the formatted date.
                    StringBuilder label = new StringBuilder().append(backupFiles[i].count).append(" - ");
                    backupFile.label = label.append(DateFormats.formatDate(backupsDialog.getContext(), date)).toString();
                    i++;
                }
                // The fixed-name file is added at the last index, after the dated ones, and its
                // label uses the last-backup text instead of a date.
                backupFiles[length] = new BackupFile();
                backupFiles[length].fileName = "calendar.txt";
                backupFiles[length].count = new CalendarBackupFile(backupsDialog.getContext(), backupFiles[length].fileName).readCount();
                backupFiles[length].label = backupFiles[length].count + " - " + backupsDialog.getContext().getString(R.string.text_last_backup);
                // The entries stay in result for showResult. This return value is not used.
                return null;
            case 1:
                CallLogBackupsDialog callLogDialog = (CallLogBackupsDialog) this.owner;
                // Same flow as kind 0 for call-log backups, with a different file filter and
                // prefix, and BrowseEntry items.
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(11));
                Arrays.sort((String[]) this.extra);
                int length2 = ((String[]) this.extra).length;
                BrowseEntry[] callLogEntries = new BrowseEntry[(length2 + 1)];
                this.result = callLogEntries;
                while (i < length2) {
                    callLogEntries[i] = new BrowseEntry();
                    callLogEntries[i].fileName = ((String[]) this.extra)[i];
                    callLogEntries[i].count = new CallLogBackupFile(callLogDialog.getContext(), callLogEntries[i].fileName).readCount();
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".txt", "").replace("call_log_", ""));
                    BrowseEntry browseEntry = callLogEntries[i];
                    StringBuilder label = new StringBuilder().append(callLogEntries[i].count).append(" - ");
                    browseEntry.label = label.append(DateFormats.formatDate(callLogDialog.getContext(), date)).toString();
                    i++;
                }
                callLogEntries[length2] = new BrowseEntry();
                callLogEntries[length2].fileName = "call_log.txt";
                // Flags the undated file as the current backup; the dated entries keep the default
                // value.
                callLogEntries[length2].current = true;
                callLogEntries[length2].count = new CallLogBackupFile(callLogDialog.getContext(), callLogEntries[length2].fileName).readCount();
                callLogEntries[length2].label = callLogEntries[length2].count + " - " + callLogDialog.getContext().getString(R.string.text_last_backup);
                return null;
            case 2:
                ContactBackupsDialog contactDialog = (ContactBackupsDialog) this.owner;
                // Contact backups, handled like call logs but with ContactBackup counts.
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(12));
                Arrays.sort((String[]) this.extra);
                int length3 = ((String[]) this.extra).length;
                ContactBackupEntry[] contactEntries = new ContactBackupEntry[(length3 + 1)];
                this.result = contactEntries;
                while (i < length3) {
                    contactEntries[i] = new ContactBackupEntry();
                    contactEntries[i].fileName = ((String[]) this.extra)[i];
                    contactEntries[i].count = new ContactBackup(contactDialog.getContext(), contactEntries[i].fileName).readCount();
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".txt", "").replace("contact_", ""));
                    ContactBackupEntry contactEntry = contactEntries[i];
                    StringBuilder label = new StringBuilder().append(contactEntries[i].count).append(" - ");
                    contactEntry.label = label.append(DateFormats.formatDate(contactDialog.getContext(), date)).toString();
                    i++;
                }
                contactEntries[length3] = new ContactBackupEntry();
                contactEntries[length3].fileName = "contact.txt";
                contactEntries[length3].current = true;
                contactEntries[length3].count = new ContactBackup(contactDialog.getContext(), contactEntries[length3].fileName).readCount();
                contactEntries[length3].label = contactEntries[length3].count + " - " + contactDialog.getContext().getString(R.string.text_last_backup);
                return null;
            case 3:
                SmsBackupsDialog smsDialog = (SmsBackupsDialog) this.owner;
                // SMS backups: each entry also gets an archive name beside its text file name.
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(13));
                Arrays.sort((String[]) this.extra);
                int length4 = ((String[]) this.extra).length;
                SmsBackupEntry[] smsEntries = new SmsBackupEntry[(length4 + 1)];
                this.result = smsEntries;
                while (i < length4) {
                    smsEntries[i] = new SmsBackupEntry();
                    SmsBackupEntry smsEntry = smsEntries[i];
                    String fileName = ((String[]) this.extra)[i];
                    smsEntry.archiveName = fileName;
                    smsEntry.fileName = fileName;
                    // Builds the archive name from the text name. For example, sms_S.txt becomes
                    // sms_mms_S.zip. String.replace changes every "sms" in the name, not only the
                    // prefix.
                    smsEntries[i].archiveName = smsEntries[i].archiveName.replace("sms", "sms_mms");
                    smsEntries[i].archiveName = smsEntries[i].archiveName.replace(".txt", ".zip");
                    smsEntries[i].count = new SmsBackup(smsDialog.getContext(), smsEntries[i].fileName).readCount();
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".txt", "").replace("sms_", ""));
                    // A count of 0 shows "?" instead of a number, because zero may mean the count
                    // could not be read.
                    String prefix = smsEntries[i].count == 0 ? "? - " : StringConcat.concat(smsEntries[i].count, " - ");
                    smsEntry.label = prefix.concat(DateFormats.formatDate(smsDialog.getContext(), date));
                    i++;
                }
                // The current SMS entry gets only fileName; archiveName is not set for it.
                smsEntries[length4] = new SmsBackupEntry();
                smsEntries[length4].fileName = "sms.txt";
                smsEntries[length4].current = true;
                smsEntries[length4].count = new SmsBackup(smsDialog.getContext(), "sms.txt").readCount();
                smsEntries[length4].label = smsEntries[length4].count + " - " + smsDialog.getContext().getString(R.string.text_last_backup);
                return null;
            case 4:
                WifiBackupsDialog wifiDialog = (WifiBackupsDialog) this.owner;
                // Wi-Fi backups are zip files, so ".zip" is stripped before date parsing, and
                // counts come from countBackupNetworks.
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(14));
                Arrays.sort((String[]) this.extra);
                int length5 = ((String[]) this.extra).length;
                WifiBackupEntry[] wifiEntries = new WifiBackupEntry[(length5 + 1)];
                this.result = wifiEntries;
                while (i < length5) {
                    wifiEntries[i] = new WifiBackupEntry();
                    wifiEntries[i].fileName = ((String[]) this.extra)[i];
                    wifiEntries[i].count = new WifiBackup(wifiDialog.getContext(), wifiEntries[i].fileName).countBackupNetworks();
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".zip", "").replace("wifi_", ""));
                    WifiBackupEntry wifiEntry = wifiEntries[i];
                    StringBuilder label = new StringBuilder().append(wifiEntries[i].count).append(" - ");
                    wifiEntry.label = label.append(DateFormats.formatDate(wifiDialog.getContext(), date)).toString();
                    i++;
                }
                wifiEntries[length5] = new WifiBackupEntry();
                wifiEntries[length5].fileName = "wifi.zip";
                wifiEntries[length5].current = true;
                wifiEntries[length5].count = new WifiBackup(wifiDialog.getContext(), wifiEntries[length5].fileName).countBackupNetworks();
                wifiEntries[length5].label = wifiEntries[length5].count + " - " + wifiDialog.getContext().getString(R.string.text_last_backup);
                return null;
            case 5:
                // Loads the device calendar accounts into the fragment. Unless this is the delete
                // dialog, it also picks a default destination on the restore activity.
                SelectDestinationFragment selectDestinationFragment = (SelectDestinationFragment) this.owner;
                selectDestinationFragment.accounts = ((CalendarBackupFile) this.extra).loadAccounts(0L, true);
                // Growable copy, so a made-up account can be appended and written back as a new
                // array.
                ArrayList arrayList = new ArrayList(Arrays.asList(selectDestinationFragment.accounts));
                // The delete dialog needs no default destination, so the accounts stay exactly as
                // loaded.
                if (!selectDestinationFragment.isDeleteDialog) {
                    // The fragment's activity is expected to be the restore activity. A null
                    // activity, for example after detaching, skips the default choice.
                    dialog_restore_calendar dialogRestoreCalendar = (dialog_restore_calendar) selectDestinationFragment.getActivity();
                    if (dialogRestoreCalendar != null) {
                        // The first account with the fixed account name becomes the default; later
                        // matches are ignored.
                        for (Account account2 : selectDestinationFragment.accounts) {
                            if (account2.accountName.equals("3C")) {
                                dialogRestoreCalendar.defaultAccount = account2;
                                break;
                            }
                        }
                        // no "3C" calendar yet: offer one as the default destination
                        if (dialogRestoreCalendar.defaultAccount == null) {
                            // The made-up account has id -1, which marks it as not yet existing on
                            // the device, and uses the app name for display. It is appended last
                            // in the list the fragment shows.
                            Account account = new Account();
                            account.id = -1L;
                            account.displayName = selectDestinationFragment.getString(R.string.app_name);
                            account.accountName = "3C";
                            arrayList.add(account);
                            dialogRestoreCalendar.defaultAccount = account;
                            selectDestinationFragment.accounts = (Account[]) arrayList.toArray(new Account[0]);
                        }
                    }
                }
                return null;
            case 6:
                Account[] backupAccounts;
                CalendarRestoreFragment calendarRestoreDialog = (CalendarRestoreFragment) this.owner;
                // Reads the backup the restore activity has selected. That selectedBackup is set
                // by kind 7's loadData or elsewhere, and must be non-null here or this line
                // throws.
                CalendarBackupFile calendarBackupFile = new CalendarBackupFile(calendarRestoreDialog.getHostContext(), ((dialog_restore_calendar) this.result).selectedBackup.fileName);
                ArrayList<Account> accounts = (ArrayList<Account>) this.extra;
                String backupPath = calendarBackupFile.path;
                BufferedReader readerStart = null;
                try {
                    if (FileFactory.of(backupPath).exists()) {
                        // Opened only when the file exists; otherwise backupAccounts stays null
                        // and only the accounts already in extra are kept.
                        readerStart = new BufferedReader(new InputStreamReader(FileFactory.of(backupPath).openInputStream()), 10);
                        // skip the first line
                        readerStart.readLine();
                        ArrayList<Account> foundAccounts = new ArrayList<>();
                        while (true) {
                            String readLine = readerStart.readLine();
                            if (readLine == null) {
                                break;
                            }
                            // Calendar lines describe one backed-up calendar each. Its id and
                            // names are decoded, and the calendar is kept only if all fields are
                            // valid.
                            if (readLine.startsWith("calendars:")) {
                                Account backupAccount = new Account();
                                // The 10 skipped here is the length of "calendars:". The rest is
                                // comma-separated key=value pairs whose values go through
                                // StringCodec.decode before use.
                                String[] split = readLine.substring(10).split(",");
                                int length6 = split.length;
                                for (int i3 = 0; i3 < length6; i3++) {
                                    String pair = split[i3];
                                    // A piece without "=" is skipped instead of failing the line.
                                    int separator = pair.indexOf("=");
                                    if (separator != -1) {
                                        String key = pair.substring(0, separator);
                                        String encodedValue = pair.substring(separator + 1);
                                        String value = new String(StringCodec.decode(2, encodedValue));
                                        // Switching on hashCode picks a candidate key, and the
                                        // equals check then confirms it, so an unrelated key with
                                        // the same hash changes nothing.
                                        switch (key.hashCode()) {
                                            case 94650:
                                                if (key.equals("_id")) {
                                                    int parsedId;
                                                    try {
                                                        // A non-numeric id becomes 0, which the check below
                                                        // treats as invalid, so that calendar is dropped.
                                                        parsedId = Integer.parseInt(value);
                                                    } catch (NumberFormatException e) {
                                                        parsedId = 0;
                                                    }
                                                    backupAccount.id = parsedId;
                                                    break;
                                                }
                                                break;
                                            case 1091239261:
                                                if (key.equals("account_name")) {
                                                    backupAccount.accountName = value;
                                                    break;
                                                }
                                                break;
                                            case 1091441164:
                                                if (key.equals("account_type")) {
                                                    backupAccount.accountType = value;
                                                    break;
                                                }
                                                break;
                                            case 1418871532:
                                                if (key.equals("calendar_displayName")) {
                                                    backupAccount.displayName = value;
                                                    break;
                                                }
                                                break;
                                        }
                                    }
                                }
                                // A calendar is kept only with a non-zero id and all three names
                                // present. A line missing any of them adds nothing.
                                if (backupAccount.id != 0 && backupAccount.accountName != null && backupAccount.displayName != null && backupAccount.accountType != null) {
                                    foundAccounts.add(backupAccount);
                                }
                            } else if (readLine.startsWith("events:")) {
                                // Event lines only count toward calendars. The 7 skipped is the
                                // length of "events:".
                                for (String pair : readLine.substring(7).split(",")) {
                                    int separator = pair.indexOf("=");
                                    if (separator != -1 && pair.substring(0, separator).equals("calendar_id")) {
                                        int calendarId;
                                        String value = new String(StringCodec.decode(2, pair.substring(separator + 1)));
                                        try {
                                            calendarId = Integer.parseInt(value);
                                        } catch (NumberFormatException e2) {
                                            calendarId = 0;
                                        }
                                        // Every already-found calendar with this id gets one more
                                        // event. Events that come before their calendar's line in
                                        // the file are not counted, so the order in the file
                                        // matters.
                                        long j = (long) calendarId;
                                        Iterator it = foundAccounts.iterator();
                                        while (it.hasNext()) {
                                            Account account = (Account) it.next();
                                            if (account.id == j) {
                                                account.eventCount += 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        backupAccounts = foundAccounts.toArray(new Account[0]);
                    } else {
                        backupAccounts = null;
                    }
                } catch (Exception e3) {
                    Log.e("3c.sb", "Failed to retrieve backed-up calendar accounts", e3);
                    backupAccounts = null;
                } finally {
                    // Closes the reader on every path, and ignores a close failure so it cannot
                    // replace the result.
                    if (readerStart != null) {
                        try {
                            readerStart.close();
                        } catch (IOException e4) {
                        }
                    }
                }
                // Appends the parsed calendars to the list created in the constructor.
                if (backupAccounts != null) {
                    accounts.addAll(Arrays.asList(backupAccounts));
                }
                // keep only calendars that have events in the backup
                ArrayList emptyAccounts = new ArrayList();
                // Gathers the calendars with no events first and removes them in a second pass.
                // Removing inside this iteration would throw ConcurrentModificationException.
                Iterator it4 = accounts.iterator();
                while (it4.hasNext()) {
                    Account account = (Account) it4.next();
                    if (account.eventCount == 0) {
                        emptyAccounts.add(account);
                    }
                }
                Iterator it5 = emptyAccounts.iterator();
                while (it5.hasNext()) {
                    accounts.remove((Account) it5.next());
                }
                // The fragment gets only calendars with at least one event, which showResult then
                // lists.
                calendarRestoreDialog.accounts = (Account[]) accounts.toArray(new Account[0]);
                return null;
            case 7:
                // Like kind 0, but for the calendar restore fragment, using its host context. It
                // also records which backup is current.
                CalendarBackupsFragment calendarBackupsDialog = (CalendarBackupsFragment) this.owner;
                Context context = calendarBackupsDialog.getHostContext();
                this.extra = FileFactory.of(AppPrefs.getBackupDir()).list(new FilesRequest(17));
                Arrays.sort((String[]) this.extra);
                int length7 = ((String[]) this.extra).length;
                BackupFile[] calendarFiles = new BackupFile[(length7 + 1)];
                this.result = calendarFiles;
                while (i < length7) {
                    calendarFiles[i] = new BackupFile();
                    calendarFiles[i].fileName = ((String[]) this.extra)[i];
                    calendarFiles[i].count = new CalendarBackupFile(context, calendarFiles[i].fileName).readCount();
                    Date date = DateFormats.parseDate(((String[]) this.extra)[i].replace(".txt", "").replace("calendar_", ""));
                    BackupFile backupFile = calendarFiles[i];
                    StringBuilder label = new StringBuilder().append(calendarFiles[i].count).append(" - ");
                    backupFile.label = label.append(DateFormats.formatDate(context, date)).toString();
                    i++;
                }
                // The undated backup is stored on the fragment and, below, as the activity's
                // selected backup. Kind 6 reads that selection to decide which file to parse.
                calendarBackupsDialog.currentBackup = calendarFiles[length7] = new BackupFile();
                calendarFiles[length7].fileName = "calendar.txt";
                calendarFiles[length7].count = new CalendarBackupFile(context, calendarFiles[length7].fileName).readCount();
                calendarFiles[length7].label = calendarFiles[length7].count + " - " + context.getString(R.string.text_last_backup);
                dialog_restore_calendar dialogRestoreCalendar = (dialog_restore_calendar) calendarBackupsDialog.getActivity();
                if (dialogRestoreCalendar != null) {
                    dialogRestoreCalendar.selectedBackup = calendarBackupsDialog.currentBackup;
                }
                return null;
            case 8:
                // Only applies the theme in the loading step; showResult builds the drawer from
                // IconUtils.navGroups.
                IconUtils.applyTheme((Context) this.extra);
                return null;
            case 9:
                lib3c_shortcut_create libShortcutCreate = (lib3c_shortcut_create) this.owner;
                IconUtils.applyTheme(libShortcutCreate);
                // Picks the groups the picker will show: the app navigation groups or the shortcut
                // groups. showResult casts extra back to NavGroup[].
                this.extra = libShortcutCreate.useNavGroups ? IconUtils.navGroups : lib3c_shortcut_create.getShortcutGroups();
                // With theme choice enabled, the saved icon theme is used, falling back to the
                // default theme. Without it, the default theme is always used.
                if (libShortcutCreate.showThemes) {
                    int defaultTheme = AppPrefs.getDefaultTheme();
                    libShortcutCreate.iconTheme = AppPrefs.getPrefs().getInt("shortcut.icon.theme", defaultTheme);
                } else {
                    libShortcutCreate.iconTheme = AppPrefs.getDefaultTheme();
                }
                return null;
            case 10:
                // Reads favorite names and their paths from store mode 0, then closes the store.
                DestinationStore favoritesStore = new DestinationStore((Activity) this.result, 0);
                FavoritesData favoritesData = (FavoritesData) this.extra;
                favoritesData.names = favoritesStore.getNames();
                favoritesData.paths = favoritesStore.getValues();
                favoritesStore.close();
                return null;
            default:
                // Network places come from store mode 1. Its entries map is read directly instead
                // of through a getter.
                DestinationStore placesStore = new DestinationStore((Activity) this.result, 1);
                NetworkPlaces itemsHolder = (NetworkPlaces) this.extra;
                TreeMap treeMap = (TreeMap) placesStore.entries;
                // Loads from storage only when the map is empty, so entries already in memory are
                // not read again.
                if (treeMap.size() == 0) {
                    placesStore.load();
                }
                // Names come from the map's keys, in the TreeMap's sorted key order.
                itemsHolder.names = (String[]) treeMap.keySet().toArray(new String[0]);
                itemsHolder.selected = placesStore.getSelected();
                itemsHolder.places = placesStore.getPlaces();
                placesStore.close();
                return null;
        }
    }

    /**
     * UI step. The argument is ignored; every branch reads the fields loadData set.
     */
    @Override
    public final void showResult(Object ignoredResult) {
        int theme;
        switch (this.taskType) {
            case 0:
                CalendarBackupsDialog backupsDialog = (CalendarBackupsDialog) this.owner;
                // The list view is looked up again each time. If it is missing, the adapter step
                // is skipped but the progress indicator and OK button are still handled.
                backupsDialog.listView = (ListView) backupsDialog.findViewById(R.id.backups_list);
                if (backupsDialog.listView != null) {
                    BackupFile[] files = (BackupFile[]) this.result;
                    CalendarBackupListAdapter listAdapter = new CalendarBackupListAdapter(0);
                    listAdapter.ownerRef = new WeakReference<>(backupsDialog);
                    int length = files.length;
                    // Copies result in reverse. With four entries, adapter index 0 gets files[3],
                    // the undated current backup from loadData, then the dated files from last
                    // name to first.
                    listAdapter.files = new BackupFile[length];
                    // reverse order: the latest backup is listed first
                    for (int i = 0; i < length; i++) {
                        ((BackupFile[]) listAdapter.files)[i] = files[(length - i) - 1];
                    }
                    backupsDialog.listView.setAdapter(listAdapter);
                }
                // Hides the progress indicator and enables OK once the list is set. A missing OK
                // button ends the branch early.
                View backupsProgress = backupsDialog.findViewById(R.id.progress_indicator);
                if (backupsProgress != null) {
                    backupsProgress.setVisibility(View.GONE);
                }
                View backupsOk = backupsDialog.findViewById(R.id.button_ok);
                if (backupsOk == null) {
                    return;
                }
                backupsOk.setEnabled(true);
                return;
            case 1:
                CallLogBackupsDialog callLogDialog = (CallLogBackupsDialog) this.owner;
                callLogDialog.listView = (ListView) callLogDialog.findViewById(R.id.backups_list);
                if (callLogDialog.listView != null) {
                    BrowseEntry[] callLogBackupFileArr = (BrowseEntry[]) this.result;
                    BrowseEditAdapter browseAdapter = new BrowseEditAdapter(0);
                    browseAdapter.dialogRef = new WeakReference<>(callLogDialog);
                    int length2 = callLogBackupFileArr.length;
                    browseAdapter.items = new BrowseEntry[length2];
                    for (int i2 = 0; i2 < length2; i2++) {
                        ((BrowseEntry[]) browseAdapter.items)[i2] = callLogBackupFileArr[(length2 - i2) - 1];
                    }
                    callLogDialog.adapter = browseAdapter;
                    callLogDialog.listView.setAdapter(browseAdapter);
                    // Checkboxes are shown only when the dialog is on screen and no restore is set
                    // up on it.
                    if (callLogDialog.isShowing() && callLogDialog.restoreHandler == null) {
                        callLogDialog.adapter.showChecks = true;
                        callLogDialog.adapter.notifyDataSetChanged();
                    }
                }
                View callLogProgress = callLogDialog.findViewById(R.id.progress_indicator);
                if (callLogProgress != null) {
                    callLogProgress.setVisibility(View.GONE);
                }
                View callLogOk = callLogDialog.findViewById(R.id.button_ok);
                if (callLogOk == null) {
                    return;
                }
                callLogOk.setEnabled(true);
                return;
            case 2:
                ContactBackupsDialog contactDialog = (ContactBackupsDialog) this.owner;
                contactDialog.listView = (ListView) contactDialog.findViewById(R.id.backups_list);
                if (contactDialog.listView != null) {
                    ContactBackupEntry[] contactEntryArr = (ContactBackupEntry[]) this.result;
                    BrowseEditAdapter browseAdapter2 = new BrowseEditAdapter(1);
                    browseAdapter2.dialogRef = new WeakReference<>(contactDialog);
                    int length3 = contactEntryArr.length;
                    browseAdapter2.items = new ContactBackupEntry[length3];
                    for (int i3 = 0; i3 < length3; i3++) {
                        ((ContactBackupEntry[]) browseAdapter2.items)[i3] = contactEntryArr[(length3 - i3) - 1];
                    }
                    contactDialog.adapter = browseAdapter2;
                    contactDialog.listView.setAdapter(browseAdapter2);
                    // The contact dialog shows checkboxes whenever it is showing; there is no
                    // restore-handler condition here.
                    if (contactDialog.isShowing()) {
                        contactDialog.adapter.showChecks = true;
                        contactDialog.adapter.notifyDataSetChanged();
                    }
                }
                View contactProgress = contactDialog.findViewById(R.id.progress_indicator);
                if (contactProgress != null) {
                    contactProgress.setVisibility(View.GONE);
                }
                View contactOk = contactDialog.findViewById(R.id.button_ok);
                if (contactOk == null) {
                    return;
                }
                contactOk.setEnabled(true);
                return;
            case 3:
                SmsBackupsDialog smsDialog = (SmsBackupsDialog) this.owner;
                smsDialog.listView = (ListView) smsDialog.findViewById(R.id.backups_list);
                if (smsDialog.listView != null) {
                    SmsBackupEntry[] smsEntryArr = (SmsBackupEntry[]) this.result;
                    BrowseEditAdapter browseAdapter3 = new BrowseEditAdapter(2);
                    browseAdapter3.dialogRef = new WeakReference<>(smsDialog);
                    int length4 = smsEntryArr.length;
                    browseAdapter3.items = new SmsBackupEntry[length4];
                    for (int i4 = 0; i4 < length4; i4++) {
                        ((SmsBackupEntry[]) browseAdapter3.items)[i4] = smsEntryArr[(length4 - i4) - 1];
                    }
                    smsDialog.adapter = browseAdapter3;
                    smsDialog.listView.setAdapter(browseAdapter3);
                    // As with call logs, checks appear only for a showing dialog without a restore
                    // handler.
                    if (smsDialog.isShowing() && smsDialog.restoreHandler == null) {
                        smsDialog.adapter.showChecks = true;
                    }
                }
                View smsProgress = smsDialog.findViewById(R.id.progress_indicator);
                if (smsProgress != null) {
                    smsProgress.setVisibility(View.GONE);
                }
                View smsOk = smsDialog.findViewById(R.id.button_ok);
                if (smsOk == null) {
                    return;
                }
                smsOk.setEnabled(true);
                return;
            case 4:
                WifiBackupsDialog wifiDialog = (WifiBackupsDialog) this.owner;
                wifiDialog.listView = (ListView) wifiDialog.findViewById(R.id.backups_list);
                if (wifiDialog.listView != null) {
                    WifiBackupEntry[] wifiEntryArr = (WifiBackupEntry[]) this.result;
                    BrowseEditAdapter browseAdapter4 = new BrowseEditAdapter(3);
                    browseAdapter4.dialogRef = new WeakReference<>(wifiDialog);
                    int length5 = wifiEntryArr.length;
                    browseAdapter4.items = new WifiBackupEntry[length5];
                    for (int i5 = 0; i5 < length5; i5++) {
                        ((WifiBackupEntry[]) browseAdapter4.items)[i5] = wifiEntryArr[(length5 - i5) - 1];
                    }
                    wifiDialog.adapter = browseAdapter4;
                    wifiDialog.listView.setAdapter(browseAdapter4);
                    // Wi-Fi follows the call-log rule: checks only when showing and no restore
                    // handler is set.
                    if (wifiDialog.isShowing() && wifiDialog.restoreHandler == null) {
                        wifiDialog.adapter.showChecks = true;
                        wifiDialog.adapter.notifyDataSetChanged();
                    }
                }
                View wifiProgress = wifiDialog.findViewById(R.id.progress_indicator);
                if (wifiProgress != null) {
                    wifiProgress.setVisibility(View.GONE);
                }
                View wifiOk = wifiDialog.findViewById(R.id.button_ok);
                if (wifiOk == null) {
                    return;
                }
                wifiOk.setEnabled(true);
                return;
            case 5:
                SelectDestinationFragment selectDestinationFragment = (SelectDestinationFragment) this.owner;
                // Lists the accounts loaded in kind 5, with an empty preselection.
                ListView listView = (ListView) selectDestinationFragment.rootView.findViewById(R.id.lv_accounts);
                CalendarListAdapter accountsAdapter = new CalendarListAdapter(selectDestinationFragment.getHostContext(), selectDestinationFragment.accounts, selectDestinationFragment.isDeleteDialog, new Account[0]);
                // The same task is handed to both listeners, so they reach this task's fields,
                // including result, which is reassigned below.
                accountsAdapter.listener = new AccountsDateListener(this);
                // From here on, result holds the adapter instead of null.
                this.result = accountsAdapter;
                // After the list is set, the date label reads "before" for the delete dialog and
                // "after" otherwise, and a date-change listener is attached.
                listView.setAdapter(accountsAdapter);
                ((TextView) selectDestinationFragment.rootView.findViewById(R.id.label_date)).setText(selectDestinationFragment.isDeleteDialog ? R.string.text_before : R.string.text_after);
                ((lib3c_drop_date) selectDestinationFragment.rootView.findViewById(R.id.dd_date)).setOnDateChanged(new AccountsDateListener(this));
                return;
            case 6:
                dialog_restore_calendar dialogRestoreCalendar = (dialog_restore_calendar) this.result;
                CalendarRestoreFragment calendarRestoreDialog = (CalendarRestoreFragment) this.owner;
                View restoreProgress = calendarRestoreDialog.rootView.findViewById(R.id.progress_layout);
                if (restoreProgress != null) {
                    restoreProgress.setVisibility(View.GONE);
                }
                ListView listView2 = (ListView) calendarRestoreDialog.rootView.findViewById(R.id.list);
                // Preselects the accounts the restore activity has already chosen, so reopening
                // keeps those checks.
                CalendarListAdapter accountSource = new CalendarListAdapter(calendarRestoreDialog.getHostContext(), calendarRestoreDialog.accounts, true, (Account[]) dialogRestoreCalendar.selectedAccounts.toArray(new Account[0]));
                // Selection changes are routed through TaskRouter with code 8, together with the
                // restore activity.
                accountSource.listener = new TaskRouter(8, this, dialogRestoreCalendar);
                listView2.setAdapter(accountSource);
                return;
            case 7:
                CalendarBackupsFragment calendarBackupsDialog = (CalendarBackupsFragment) this.owner;
                calendarBackupsDialog.listView = (ListView) calendarBackupsDialog.rootView.findViewById(R.id.list);
                if (calendarBackupsDialog.listView != null) {
                    BackupFile[] backupFileArr = (BackupFile[]) this.result;
                    CalendarBackupListAdapter listAdapter2 = new CalendarBackupListAdapter(1);
                    listAdapter2.ownerRef = new WeakReference<>(calendarBackupsDialog);
                    int length6 = backupFileArr.length;
                    listAdapter2.files = new BackupFile[length6];
                    for (int i6 = 0; i6 < length6; i6++) {
                        ((BackupFile[]) listAdapter2.files)[i6] = backupFileArr[(length6 - i6) - 1];
                    }
                    calendarBackupsDialog.listView.setAdapter(listAdapter2);
                }
                View calendarProgress = calendarBackupsDialog.rootView.findViewById(R.id.progress_layout);
                if (calendarProgress != null) {
                    calendarProgress.setVisibility(View.GONE);
                }
                View calendarOk = calendarBackupsDialog.rootView.findViewById(R.id.button_ok);
                if (calendarOk == null) {
                    return;
                }
                calendarOk.setEnabled(true);
                return;
            case 8:
                ExpandableListView expandableListView = (ExpandableListView) this.owner;
                // Nothing is built while the navigation groups are empty.
                if (IconUtils.navGroups.length != 0) {
                    BaseActivity baseActivity = (BaseActivity) ((WeakReference) this.result).get();
                    // The activity may have been collected or be finishing by now, and building
                    // views for it would be pointless, so both cases return.
                    if (baseActivity != null && !baseActivity.isFinishing()) {
                        NavGroup[] navGroupArr = IconUtils.navGroups;
                        // List theme: tablets use -1. Compact layouts use 3 when large, otherwise
                        // 1 for light or 0 for dark. Other layouts use 4 when large and 2
                        // otherwise.
                        if (AppPrefs.isTablet(lib3c_root.getAppContext())) {
                            theme = -1;
                        } else if (AppPrefs.isCompact()) {
                            theme = AppPrefs.isLargeLayout() ? 3 : AppPrefs.isLight() ? 1 : 0;
                        } else {
                            theme = AppPrefs.isLargeLayout() ? 4 : 2;
                        }
                        NavAdapter navAdapter = new NavAdapter(baseActivity, expandableListView, navGroupArr, -1, false, true, theme, AppPrefs.getDefaultTheme());
                        navAdapter.navigationMode = true;
                        expandableListView.setAdapter(navAdapter);
                        NavGroup[] navGroupArr2 = navAdapter.groups;
                        int groupCount = navGroupArr2.length;
                        // Restores the expanded state of each group flagged as expanded.
                        for (int i = 0; i < groupCount; i++) {
                            if (navGroupArr2[i].expanded) {
                                expandableListView.expandGroup(i);
                            }
                        }
                        androidx.appcompat.app.ActionBar supportActionBar = baseActivity.getSupportActionBar();
                        if (supportActionBar != null) {
                            // The mask equals the flags, so only the show-home and home-as-up
                            // options are turned on, and the others stay as they were.
                            supportActionBar.setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME | androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP, androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME | androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP);
                        }
                        // low 16 bits: checked item, high bits: first visible position
                        int positions = AppPrefs.getPrefs().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
                        // Unpacks the saved value. For example, 196613 is (3 << 16) | 5: item 5 is
                        // checked and the list scrolls to position 3.
                        expandableListView.setItemChecked(65535 & positions, true);
                        expandableListView.setSelectionFromTop(positions >> 16, 0);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                Intent intent = (Intent) this.result;
                lib3c_shortcut_create libShortcutCreate = (lib3c_shortcut_create) this.owner;
                Context applicationContext = libShortcutCreate.getApplicationContext();
                // Builds the picker layout in code: the list, a row for the theme controls, and
                // optionally a remove button.
                LinearLayout linearLayout = new LinearLayout(libShortcutCreate);
                linearLayout.setId(R.id.layoutMainNoAds);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                libShortcutCreate.listView = new lib3c_expandable_list_view(libShortcutCreate);
                // With themes, the list gets weight 1 so it fills the height left over after the
                // theme row.
                if (libShortcutCreate.showThemes) {
                    linearLayout.addView(libShortcutCreate.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                } else {
                    linearLayout.addView(libShortcutCreate.listView);
                }
                boolean pinHome = libShortcutCreate.getIntent().getBooleanExtra("pin_home", false);
                LinearLayout themeRow = new LinearLayout(libShortcutCreate);
                themeRow.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(themeRow);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = 5;
                layoutParams.rightMargin = 5;
                themeRow.setLayoutParams(layoutParams);
                // The remove button appears only when the screen was opened with pin_home and an
                // existing shortcut is being edited.
                if (pinHome && libShortcutCreate.editIntent != null) {
                    lib3c_button libButton = new lib3c_button(libShortcutCreate);
                    libButton.setText(R.string.remove);
                    libButton.setOnClickListener(new ViewClickListener(2, this));
                    linearLayout.addView(libButton);
                    libButton.setLayoutParams(layoutParams);
                }
                if (libShortcutCreate.showThemes) {
                    lib3c_drop_down themeDropDown = new lib3c_drop_down(libShortcutCreate);
                    if (libShortcutCreate.notificationMode) {
                        themeDropDown.setEntries(R.array.notif_shortcut_theme_entries);
                    } else {
                        themeDropDown.setEntries(R.array.shortcut_theme_entries);
                    }
                    // The drop-down starts on entry 2, matching listTheme. The edit icon stays
                    // hidden until the activity shows it.
                    libShortcutCreate.listTheme = 2;
                    themeDropDown.setSelected(2);
                    themeDropDown.setOnItemSelectedListener(libShortcutCreate);
                    themeRow.addView(themeDropDown, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    libShortcutCreate.editIcon = new AppCompatImageView(libShortcutCreate);
                    libShortcutCreate.editIcon.setImageDrawable(DrawableUtils.getThemedIcon(applicationContext, AppPrefs.isLight() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, libShortcutCreate.iconTheme));
                    libShortcutCreate.editIcon.setVisibility(View.GONE);
                    libShortcutCreate.editIcon.setOnClickListener(libShortcutCreate);
                    themeRow.addView(libShortcutCreate.editIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                } else if (AppPrefs.isCompact()) {
                    libShortcutCreate.listTheme = AppPrefs.isLight() ? 1 : 0;
                } else if (libShortcutCreate.notificationMode || !AppPrefs.isLargeLayout()) {
                    libShortcutCreate.listTheme = 2;
                } else {
                    libShortcutCreate.listTheme = 4;
                }
                // The title comes from the Intent's "title" extra only when it is positive. A
                // missing Intent or extra falls back to the default title.
                int titleId = intent != null ? intent.getIntExtra("title", -1) : -1;
                if (titleId > 0) {
                    libShortcutCreate.setTitle(titleId);
                } else {
                    libShortcutCreate.setTitle(R.string.text_select_shortcut);
                }
                // Shortcut ID comes from the launching Intent, and an edit intent overrides it
                // when present. Both fall back to -1.
                libShortcutCreate.shortcutId = intent != null ? intent.getIntExtra("ccc71.shortcut.ID", -1) : -1;
                if (libShortcutCreate.editIntent != null) {
                    libShortcutCreate.shortcutId = libShortcutCreate.editIntent.getIntExtra("ccc71.shortcut.ID", libShortcutCreate.shortcutId);
                }
                // The picker highlights shortcutId, and the fifth argument is true unless pickOnly
                // is set.
                NavAdapter navAdapter2 = new NavAdapter(libShortcutCreate, null, (NavGroup[]) this.extra, libShortcutCreate.shortcutId, !libShortcutCreate.pickOnly, false, libShortcutCreate.listTheme, libShortcutCreate.iconTheme);
                libShortcutCreate.listView.setAdapter(navAdapter2);
                int adapterGroupCount = navAdapter2.groups.length;
                // Every group is expanded, unlike the drawer in kind 8, which restores saved
                // states.
                for (int i = 0; i < adapterGroupCount; i++) {
                    libShortcutCreate.listView.expandGroup(i);
                }
                // The content view is set only after the adapter and groups are ready. The call is
                // then logged.
                libShortcutCreate.setContentView(linearLayout);
                IconUtils.logCall(libShortcutCreate, "setContentView");
                NavGroup[] groups = (NavGroup[]) this.extra;
                int selectedId = libShortcutCreate.shortcutId;
                int groupCount = groups.length;
                int groupPosition = 0;
                // position of the group holding the current shortcut, or the first one
                while (true) {
                    if (groupPosition >= groupCount) {
                        groupPosition = 0;
                        break;
                    }
                    if (groups[groupPosition].id == selectedId) {
                        break;
                    }
                    groupPosition++;
                }
                libShortcutCreate.listView.setSelection(groupPosition);
                libShortcutCreate.listView.smoothScrollToPosition(groupPosition);
                libShortcutCreate.listView.setOnGroupClickListener(libShortcutCreate);
                libShortcutCreate.listView.setOnChildClickListener(libShortcutCreate);
                // A global layout listener is attached, so this task gets called back once the
                // layout has been measured.
                linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
                return;
            case 10:
                // Shows the favorites loaded by kind 10 in a cancelable dialog. A click is handled
                // with the adapter and the selector from owner.
                Activity activity = (Activity) this.result;
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                dialogBuilder.setDialogCancelable(true);
                dialogBuilder.setDialogTitle(R.string.text_favs);
                FavoritesData favoritesData = (FavoritesData) this.extra;
                FavsAdapter favsAdapter = new FavsAdapter(activity, favoritesData);
                dialogBuilder.setDialogAdapter(favsAdapter, new DialogClickListener(this, favsAdapter, (DestinationSelector) this.owner));
                dialogBuilder.show();
                return;
            default:
                // Shows the network places loaded by the default branch in a cancelable dialog
                // titled with the network text.
                Activity activity2 = (Activity) this.result;
                DialogBuilder dialogBuilder2 = new DialogBuilder(activity2);
                dialogBuilder2.setDialogCancelable(true);
                NetworkPlaces itemsHolder = (NetworkPlaces) this.extra;
                NetworkPlacesAdapter itemsAdapter = new NetworkPlacesAdapter(activity2, itemsHolder);
                DestinationSelector destinationSelector = (DestinationSelector) this.owner;
                dialogBuilder2.setDialogAdapter(itemsAdapter, new DialogClickListener(3, this, destinationSelector));
                dialogBuilder2.setDialogTitle(R.string.text_net);
                // Once the dialog is shown, focus is arranged across the new-item button, the
                // drop-down and the list.
                ListView listView3 = dialogBuilder2.buildDialog(false, null).getListView();
                // When the built dialog has no list view, focus setup is skipped.
                if (listView3 != null) {
                    listView3.setSelected(true);
                    listView3.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(listView3.findViewById(R.id.menu_new));
                    arrayList.add(listView3.findViewById(R.id.dd_sds));
                    arrayList.add(listView3);
                    // The new-item button, the drop-down and the list itself are added as
                    // focusables, so key navigation can reach each of them.
                    listView3.addFocusables(arrayList, View.FOCUS_RIGHT, View.FOCUSABLES_ALL);
                    listView3.requestLayout();
                    return;
                }
                return;
        }
    }
}
