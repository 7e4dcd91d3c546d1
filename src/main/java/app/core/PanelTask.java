/*
 * Background job with two roles selected by type: type 0 builds a hue-tinted icon drawable for one
 * ImageView, and types 1 to 5 fill one backup panel of the main activity. doInBackground does the
 * slow work and leaves its results in the public fields worker, result, currentCount and
 * backupCount instead of returning them. onPostExecute then applies those fields to the views. For
 * panels it hides the progress bar, shows current and backup counts with the backup date, and
 * hands this task to each button's listener.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import java.util.Date;

import lib3c.ui.widgets.lib3c_drop_date;

public final class PanelTask extends CancelToken {

    /**
     * 0 for an icon; 1 to 5 select the Wi-Fi, call log, SMS, contact or calendar panel.
     */
    public final int type;
    /**
     * Type 0: receives the built drawable. Panels: the backup helper created by the constructor
     * and used by doInBackground.
     */
    public Object worker;
    /**
     * Type 0: the context passed to the icon builder. Panels: set to the backup Date by
     * doInBackground.
     */
    public Object result;
    /** The current and backup item counts (type 0: the icon resource and its hue). */
    public int currentCount;
    public int backupCount;
    public Object query;
    /**
     * The ImageView for type 0 and the main activity for panels; cast back to those in
     * onPostExecute.
     */
    public final KeyEvent.Callback target;

    /**
     * Stores the icon id and hue in the two count fields so doInBackground can hand them to
     * HueIcons.create.
     */
    public PanelTask(int iconId, int hue, Context app_context, ImageView item) {
        super();
        type = 0;
        result = app_context;
        currentCount = iconId;
        backupCount = hue;
        target = item;
    }

    /**
     * @param manager_activity - activity showing the backup panels
     * @param backup_type      - type of backup panel to fill
     * @see main
     */
    public PanelTask(main manager_activity, int backup_type) {
        super();
        type = backup_type;
        // Types 2 to 5 get their own helper; any other value, including 1, gets a WifiBackup,
        // which matches the cast in case 1 of doInBackground.
        switch (this.type) {
            case 2:
                target = manager_activity;
                worker = new CallLogBackupFile(manager_activity);
                return;
            case 3:
                target = manager_activity;
                worker = new SmsBackup(manager_activity);
                return;
            case 4:
                target = manager_activity;
                worker = new ContactBackup(manager_activity);
                return;
            case 5:
                target = manager_activity;
                worker = new CalendarBackupFile(manager_activity);
                return;
            default:
                target = manager_activity;
                worker = new WifiBackup(manager_activity);
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        switch (this.type) {
            case 0:
                worker = HueIcons.create((Context) result, currentCount, backupCount);
                break;
            case 1:
                WifiBackup wifiBackupFile = (WifiBackup) worker;
                currentCount = wifiBackupFile.countNetworks();
                backupCount = wifiBackupFile.countBackupNetworks();
                // The Wi-Fi backup date is the archive file's modification time rather than a
                // value the helper reports.
                result = new Date(FileUtils.fromPath((String) wifiBackupFile.archivePath).lastModified());
                break;
            case 2:
                CallLogBackupFile callLogBackupFile = (CallLogBackupFile) worker;
                currentCount = callLogBackupFile.countItems(null);
                backupCount = callLogBackupFile.readCount();
                result = callLogBackupFile.getDate();
                break;
            case 3:
                SmsBackup smsBackupFile = (SmsBackup) worker;
                currentCount = smsBackupFile.countItems(null);
                backupCount = smsBackupFile.readCount();
                result = smsBackupFile.getDate();
                break;
            case 4:
                ContactBackup contactBackupFile = (ContactBackup) worker;
                currentCount = contactBackupFile.countItems(null);
                backupCount = contactBackupFile.readCount();
                result = contactBackupFile.getDate();
                break;
            // Covers type 5; the calendar helper counts current entries with countAll instead of
            // countItems(null).
            default:
                CalendarBackupFile calendarBackupFile = (CalendarBackupFile) worker;
                currentCount = calendarBackupFile.countAll();
                backupCount = calendarBackupFile.readCount();
                result = calendarBackupFile.getDate();
                break;
        }
        // Results travel through fields, so the returned value is always null.
        return null;
    }


    @Override
    public void onPostExecute(Object unused) {
        switch (this.type) {
            case 0:
                ImageView item = (ImageView) target;
                // The view's tag_hue tag must be an Object[] whose first element is this task; a
                // view with no such tag is left alone.
                Object tag = item.getTag(R.id.tag_hue);
                if (tag instanceof Object[]) {
                    if (((Object[]) tag)[0] != this)
                        // this is not our task, ignore
                        return;
                    // The drawable is also dropped when this task was cancelled or the view no
                    // longer has a parent.
                    if (!task.isCancelled() && item.getParent() != null) {
                        item.setImageDrawable((BitmapDrawable) worker);
                        item.invalidate();
                    }
                }
                break;
            case 1:
                final main activity = (main) target;
                // Panel updates are skipped while the activity is finishing, leaving its views
                // untouched.
                if (!activity.isFinishing()) {
                    activity.findViewById(R.id.pb_wifi).setVisibility(View.GONE);
                    Button button = (Button) activity.findViewById(R.id.button_backup_wifi);
                    // Each Wi-Fi button gets a listener built around this task with its own code:
                    // 0 backup, 1 clear, 2 edit and 3 manage.
                    button.setOnClickListener(new WifiClickListener(this, 0));
                    button = activity.findViewById(R.id.button_restore_wifi);
                    button.setOnClickListener(new RestoreClickListener(4, this));
                    // showCurrentInfo takes the current count then the backup count;
                    // showBackupInfo takes them the other way round, plus the backup Date.
                    main.showCurrentInfo(activity, (TextView) activity.findViewById(R.id.tv_current_wifi), currentCount, backupCount);
                    main.showBackupInfo(activity, (TextView) activity.findViewById(R.id.tv_backup_wifi), backupCount, currentCount, (Date) result);
                    button = activity.findViewById(R.id.button_clear_wifi);
                    button.setOnClickListener(new WifiClickListener(this, 1));
                    button = activity.findViewById(R.id.button_edit_wifi);
                    button.setOnClickListener(new WifiClickListener(this, 2));
                    button = activity.findViewById(R.id.button_manage_wifi);
                    button.setOnClickListener(new WifiClickListener(this, 3));
                }
                break;
            case 2:
                final main activity2 = (main) target;
                if (!activity2.isFinishing()) {
                    activity2.findViewById(R.id.pb_call_log).setVisibility(View.GONE);
                    // The date picker layout is inflated with no parent and stays detached. The
                    // clear button's listener receives it, and date changes go through a
                    // TaskRouter bound to this task and that view.
                    final ViewGroup dateClearView = (ViewGroup) LayoutInflater.from(activity2.getApplicationContext())
                                                                              .inflate(R.layout.date_limit_picker, null, false);
                    final lib3c_drop_date datePicker = dateClearView.findViewById(R.id.dd_date);
                    datePicker.setOnDateChanged(new TaskRouter(24, this, dateClearView));
                    Button button = (Button) activity2.findViewById(R.id.button_backup_call_log);
                    button.setOnClickListener(new CallLogClickListener(this, 0));
                    button = activity2.findViewById(R.id.button_restore_call_log);
                    button.setOnClickListener(new RestoreClickListener(5, this));
                    button = activity2.findViewById(R.id.button_clear_call_log);
                    // The last argument, 0 here and 1 for SMS, is the only one besides the task
                    // and views that differs between this panel and the SMS panel.
                    button.setOnClickListener(new ClearDateClickListener(this, datePicker, dateClearView, 0));
                    button = activity2.findViewById(R.id.button_manage_call_log);
                    button.setOnClickListener(new CallLogClickListener(this, 1));
                    main.showCurrentInfo(activity2, (TextView) activity2.findViewById(R.id.tv_current_call_log), currentCount, backupCount);
                    main.showBackupInfo(activity2, (TextView) activity2.findViewById(R.id.tv_backup_call_log), backupCount, currentCount, (Date) result);
                }
                break;
            case 3:
                final main activity3 = (main) target;
                if (!activity3.isFinishing()) {
                    activity3.findViewById(R.id.pb_sms).setVisibility(View.GONE);
                    Button button = (Button) activity3.findViewById(R.id.button_backup_sms);
                    button.setOnClickListener(new SmsClickListener(this, 0));
                    button = activity3.findViewById(R.id.button_restore_sms);
                    button.setOnClickListener(new SmsClickListener(this, 1));
                    main.showCurrentInfo(activity3, (TextView) activity3.findViewById(R.id.tv_current_sms), currentCount, backupCount);
                    main.showBackupInfo(activity3, (TextView) activity3.findViewById(R.id.tv_backup_sms), backupCount, currentCount, (Date) result);
                    final ViewGroup dateClearView = (ViewGroup) LayoutInflater.from(activity3.getApplicationContext())
                                                                              .inflate(R.layout.date_limit_picker, null, false);
                    final lib3c_drop_date datePicker = dateClearView.findViewById(R.id.dd_date);
                    // Same detached date picker as the call log panel, with its own router code.
                    datePicker.setOnDateChanged(new TaskRouter(26, this, dateClearView));
                    button = activity3.findViewById(R.id.button_clear_sms);
                    button.setOnClickListener(new ClearDateClickListener(this, datePicker, dateClearView, 1));
                    button = activity3.findViewById(R.id.button_manage_sms);
                    button.setOnClickListener(new SmsClickListener(this, 2));
                }
                break;
            case 4:
                final main activity4 = (main) target;
                if (!activity4.isFinishing()) {
                    activity4.findViewById(R.id.pb_contact).setVisibility(View.GONE);
                    Button button = (Button) activity4.findViewById(R.id.button_backup_contact);
                    // Contact buttons follow the same pattern, with codes 0 backup, 1 restore, 2
                    // clear and 3 manage.
                    button.setOnClickListener(new ContactClickListener(this, 0));
                    button = activity4.findViewById(R.id.button_restore_contact);
                    button.setOnClickListener(new ContactClickListener(this, 1));
                    main.showCurrentInfo(activity4, (TextView) activity4.findViewById(R.id.tv_current_contact), currentCount, backupCount);
                    main.showBackupInfo(activity4, (TextView) activity4.findViewById(R.id.tv_backup_contact), backupCount, currentCount, (Date) result);
                    button = activity4.findViewById(R.id.button_clear_contact);
                    button.setOnClickListener(new ContactClickListener(this, 2));
                    button = activity4.findViewById(R.id.button_manage_contact);
                    button.setOnClickListener(new ContactClickListener(this, 3));
                }
                break;
            // Covers type 5, the calendar panel, with the same four-code listener pattern.
            default:
                final main activity5 = (main) target;
                if (!activity5.isFinishing()) {
                    activity5.findViewById(R.id.pb_calendar).setVisibility(View.GONE);
                    Button button = (Button) activity5.findViewById(R.id.button_backup_calendar);
                    button.setOnClickListener(new CalendarClickListener(this, 0));
                    button = activity5.findViewById(R.id.button_restore_calendar);
                    button.setOnClickListener(new CalendarClickListener(this, 1));
                    main.showCurrentInfo(activity5, (TextView) activity5.findViewById(R.id.tv_current_calendar), currentCount, backupCount);
                    main.showBackupInfo(activity5, (TextView) activity5.findViewById(R.id.tv_backup_calendar), backupCount, currentCount, (Date) result);
                    button = activity5.findViewById(R.id.button_clear_calendar);
                    button.setOnClickListener(new CalendarClickListener(this, 2));
                    button = activity5.findViewById(R.id.button_manage_calendar);
                    button.setOnClickListener(new CalendarClickListener(this, 3));
                }
                break;
        }
    }

}
