/*
 * Runs one backup of the five kinds that SensitiveBackupService schedules and writes its results
 * into that service's public fields. Each branch builds the matching backup object, stores its
 * item count in owner.itemCount and runs the backup with the owner as progress sink. On success it
 * prunes older dated backups through SensitiveBackupService.pruneOldBackups. The service resets
 * itemCount, completion and progress before each run, so the values read afterwards belong to this
 * task alone.
 */
package app.core;

import android.content.Context;

/**
 * Runs one backup of the kind given by taskType and reports progress through the owning service.
 */
public final class ScheduledBackupTask extends Task {
    /**
     * Service that receives the count and completion and supplies mode and context; context is
     * only set once its onCreate has run, so a task run before that gets a null context.
     */
    public final SensitiveBackupService owner;
    /**
     * Backup kind; a value outside 1 to 5 runs no backup and only sets completion.
     */
    public final int taskType;

    public ScheduledBackupTask(SensitiveBackupService service, int type) {
        this.owner = service;
        this.taskType = type;
    }

    @Override
    public final void run() {
        // Number of dated backups to keep, chosen inside each successful branch before pruning.
        int i;
        Context context = this.owner.context;
        // 1 is SMS, 2 call log, 3 contacts, 4 calendar and 5 wifi. Any other value only marks
        // completion.
        int type = this.taskType;
        if (type == 1) {
            SmsBackup smsBackup = new SmsBackup(context);
            // The item count is stored before backing up so progress can be measured against it. A
            // failed backup resets the count to 0.
            int count = smsBackup.countItems(null);
            this.owner.itemCount = count;
            // The count is passed as the total the backup measures its progress against; a false
            // return means the backup failed.
            if (!smsBackup.backup(null, this.owner, count)) {
                this.owner.itemCount = 0;
            } else {
                Context context2 = context;
                this.owner.completion = 100;
                // After a successful backup, older ones are pruned. Multi-backup subscribers keep
                // up to the configured limit, and everyone else keeps owner.mode.
                if (BillingHelper.isSubscribed(context2, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context2);
                } else {
                    // With no subscription and the default mode of 1, pruneOldBackups keeps only
                    // the newest listed backup of this type.
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(type, i);
            }
        } else if (type == 2) {
            // Same steps as the SMS branch, for the call log; pruning passes type 2.
            CallLogBackupFile callLogBackupFile = new CallLogBackupFile(context);
            int count = callLogBackupFile.countItems(null);
            this.owner.itemCount = count;
            if (!callLogBackupFile.backup(null, this.owner, count)) {
                this.owner.itemCount = 0;
            } else {
                Context context3 = context;
                this.owner.completion = 100;
                if (BillingHelper.isSubscribed(context3, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context3);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(type, i);
            }
        } else if (type == 3) {
            // Contacts follow the same steps, and pruning also removes the photo archive that sits
            // beside each deleted contacts file.
            ContactBackup contactBackup = new ContactBackup(context);
            int count = contactBackup.countItems(null);
            this.owner.itemCount = count;
            if (!contactBackup.backup(null, this.owner, count)) {
                this.owner.itemCount = 0;
            } else {
                Context context4 = context;
                this.owner.completion = 100;
                if (BillingHelper.isSubscribed(context4, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context4);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(type, i);
            }
        } else if (type == 5) {
            WifiBackup wifiBackup = new WifiBackup(context);
            // The wifi backup takes no progress target, so only the count is set.
            this.owner.itemCount = wifiBackup.countNetworks();
            // createBackup is not handed the owner, unlike the other branches.
            if (!wifiBackup.createBackup(null)) {
                this.owner.itemCount = 0;
            } else {
                Context context5 = context;
                this.owner.completion = 100;
                if (BillingHelper.isSubscribed(context5, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context5);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(type, i);
            }
        } else if (type == 4) {
            // Calendar counts with countEvents rather than countItems; the rest matches the SMS
            // branch. Its test comes after type 5, which changes nothing because the values are
            // distinct.
            CalendarBackupFile calendarBackupFile = new CalendarBackupFile(context);
            int count = calendarBackupFile.countEvents();
            this.owner.itemCount = count;
            if (!calendarBackupFile.backup(null, this.owner, count)) {
                this.owner.itemCount = 0;
            } else {
                Context context6 = context;
                this.owner.completion = 100;
                if (BillingHelper.isSubscribed(context6, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context6);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(type, i);
            }
        }
        // Completion is marked at 100 whatever the outcome, including failures and unknown types.
        this.owner.completion = 100;
    }
}
