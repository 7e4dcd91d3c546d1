/*
 * Each start spawns one worker thread that runs the chosen backup types one after another and then
 * stops the service; pruneOldBackups is static and is called by ScheduledBackupTask after each
 * successful backup.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Arrays;

/**
 * Runs scheduled backups in the background (started by the companion scheduler): the intent's
 * "type" extra picks one backup, 1 SMS, 2 call log, 3 contacts, 4 calendar, 5 Wi-Fi; without it,
 * all of them run. Each one is done by ScheduledBackupTask, which reports here: itemCount items to save,
 * progress in percent, completion 100 once done. mode is the number of older backups kept without
 * the multi_backups purchase.
 */
public final class SensitiveBackupService extends Service {
    /**
     * Application context, set in onCreate and read by each task.
     */
    public Context context;
    public int itemCount;
    public int completion;
    public int progress;
    public int mode = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing extra or a value outside 1 to 5 runs all five types in order;
        // for example a type of 7 runs 1 through 5.
        int type = intent != null ? intent.getIntExtra("type", 0) : 0;
        int[] types = type >= 1 && type <= 5 ? new int[]{type} : new int[]{1, 2, 3, 4, 5};
        new Thread(() -> {
            for (int t : types) {
                // Reset before every type so one backup's figures never carry into the next.
                itemCount = 0;
                completion = 0;
                progress = 0;
                try {
                    new ScheduledBackupTask(this, t).run();
                } catch (RuntimeException e) {
                    // A failing type is logged and the loop goes on with the next one.
                    Log.e("3c.sb", "Scheduled backup " + t + " failed", e);
                }
            }
            // Stopping with startId has no effect if a later start has arrived; START_NOT_STICKY
            // keeps the system from recreating the service after it is killed.
            stopSelf(startId);
        }, "3c.sb.backup").start();
        return START_NOT_STICKY;
    }

    /** The name filter (FilesRequest kind) of the dated backups of a type. */
    private static int filterOf(int type) {
        // Wi-Fi and any unknown type share the default filter.
        switch (type) {
            case 1: return 13;
            case 2: return 11;
            case 3: return 12;
            case 4: return 17;
            default: return 14;
        }
    }

    /**
     * Keeps the newest keep dated backups of type ("<type>_<date>.<ext>" in the backup folder) and
     * deletes the older ones, with the archives beside them (SMS MMS parts, contact photos). The
     * current backup is left alone.
     */
    public static void pruneOldBackups(int type, int keep) {
        String folder = AppPrefs.getBackupFolder();
        String[] names = FileFactory.of(folder).list(new FilesRequest(filterOf(type)));
        // The loop deletes from the start of this name order, so the kept backups are those last
        // in sort order.
        Arrays.sort(names);
        // Deletes the first length minus keep names: with 5 names and keep 2 it removes indexes 0
        // to 2; keep at or above the count deletes nothing, and a negative keep counts as 0 and
        // deletes all.
        for (int i = 0; i < names.length - Math.max(keep, 0); i++) {
            String name = names[i];
            FileFactory.getFile(folder + name).delete();
            String archive = null;
            if (type == 1) {
                // For example "sms_X.txt" maps to the archive "sms_mms_X.zip".
                archive = "sms_mms_" + name.substring("sms_".length()).replace(".txt", ".zip");
            } else if (type == 3) {
                archive = name.replace(".txt", ".zip");
            }
            if (archive != null) {
                StorageFile file = FileFactory.getFile(folder + archive);
                // The archive is deleted only when it exists.
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
