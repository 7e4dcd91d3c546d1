package app.core;

import android.content.Context;

/**
 * Runs one backup of the kind given by taskType and reports progress through the owning service.
 */
public final class BackupTask2 extends Task {
    public final SensitiveBackupService owner;
    public final int taskType;

    public BackupTask2(SensitiveBackupService service, int i) {
        this.owner = service;
        this.taskType = i;
    }

    @Override
    public final void run() {
        int i;
        Context context = this.owner.context;
        // 1 is SMS, 2 call log, 3 contacts, 4 calendar and 5 wifi. Any other value only marks
        // completion.
        int i2 = this.taskType;
        if (i2 == 1) {
            SmsBackup smsBackup = new SmsBackup(context);
            SensitiveBackupService progress = this.owner;
            // The item count is stored before backing up so progress can be measured against it. A
            // failed backup resets the count to 0.
            int countItems = smsBackup.countItems(null);
            progress.callCount = countItems;
            if (!smsBackup.backup(null, progress, countItems)) {
                this.owner.callCount = 0;
            } else {
                Context context2 = context;
                this.owner.lastIndex = 100;
                // After a successful backup, older ones are pruned. Multi-backup subscribers keep
                // up to the configured limit, and everyone else keeps owner.mode.
                if (BillingHelper.isSubscribed(context2, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context2);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(i2, i);
            }
        } else if (i2 == 2) {
            CallLogBackupFile callLogBackupFile = new CallLogBackupFile(context);
            SensitiveBackupService progress2 = this.owner;
            int countItems2 = callLogBackupFile.countItems(null);
            progress2.callCount = countItems2;
            if (!callLogBackupFile.backup(null, progress2, countItems2)) {
                this.owner.callCount = 0;
            } else {
                Context context3 = context;
                this.owner.lastIndex = 100;
                if (BillingHelper.isSubscribed(context3, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context3);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(i2, i);
            }
        } else if (i2 == 3) {
            ContactBackup contactBackup = new ContactBackup(context);
            SensitiveBackupService progress3 = this.owner;
            int f = contactBackup.countItems(null);
            progress3.callCount = f;
            if (!contactBackup.backup(null, progress3, f)) {
                this.owner.callCount = 0;
            } else {
                Context context4 = context;
                this.owner.lastIndex = 100;
                if (BillingHelper.isSubscribed(context4, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context4);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(i2, i);
            }
        } else if (i2 == 5) {
            WifiBackup wifiBackup = new WifiBackup(context);
            // The wifi backup takes no progress target, so only the count is set.
            this.owner.callCount = wifiBackup.countNetworks();
            if (!wifiBackup.createBackup(null)) {
                this.owner.callCount = 0;
            } else {
                Context context5 = context;
                this.owner.lastIndex = 100;
                if (BillingHelper.isSubscribed(context5, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context5);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(i2, i);
            }
        } else if (i2 == 4) {
            CalendarBackupFile calendarBackupFile = new CalendarBackupFile(context);
            SensitiveBackupService progress4 = this.owner;
            int e = calendarBackupFile.countEvents();
            progress4.callCount = e;
            if (!calendarBackupFile.backup(null, progress4, e)) {
                this.owner.callCount = 0;
            } else {
                Context context6 = context;
                this.owner.lastIndex = 100;
                if (BillingHelper.isSubscribed(context6, BillingHelper.createHelper().getMultiBackups(), true)) {
                    i = PendingDialog.getBackupLimit(context6);
                } else {
                    i = this.owner.mode;
                }
                SensitiveBackupService.pruneOldBackups(i2, i);
            }
        }
        // Completion is marked at 100 whatever the outcome, including failures and unknown types.
        this.owner.lastIndex = 100;
    }
}
