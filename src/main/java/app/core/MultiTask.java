/*
 * Runs one of several background jobs on a BackgroundTask: run() picks the job by taskId, acts on
 * target, and for cases 2 and 7 also reads the data field set through the three-argument
 * constructor. Job 0 sets up the application: locale, crash-report file and handler, icon groups,
 * theme, the shortcut service, and a throttled fork report on its own thread. The other jobs start
 * app setup, recycle cached icon bitmaps, run a queued task, copy logcat into a debug file, drain
 * a shell pipe, show or remove the shortcut notification, save translations to a file, or call
 * pruneOldBackups with a value chosen by the id. Jobs share state through static fields on
 * AppPrefs, DebugState and lib3c_shortcut_service.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;

import lib3c.application.lib3c_application;
import lib3c.lib3c_root;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;

import org.json.JSONObject;

public final class MultiTask extends BackgroundTask {
	/**
	 * Selects the branch run() takes; any id other than 0 to 11, negatives included, falls to the
	 * default backup-pruning branch.
	 */
	public final int taskId;
    /**
     * Cast to a different type in each branch, so it must match what the chosen taskId expects, or
     * run() throws ClassCastException.
     */
    public final Object target;

    public MultiTask(int taskId, Object target) {
		this.taskId = taskId;
        this.target = target;
    }

    /**
     * Passes 1 and data to BackgroundTask; data becomes the data field that cases 2 and 7 cast and
     * read.
     */
    public MultiTask(int taskId, Object target, Object data) {
        super(1, data);
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Sets up job 0 for the given application, passing 10 and no data to BackgroundTask.
     */
    public MultiTask(lib3c_application obj) {
        super(10, null);
        this.taskId = 0;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object taskTarget = this.target;
		switch(this.taskId) {
            case 0:
                lib3c_application app = (lib3c_application) taskTarget;
                // Falls back to the application itself when it returns no application context, so
                // every later call gets a non-null context.
                Context context = app.getApplicationContext();
                if (context == null) {
                    context = app;
                }
                app.locale = AppPrefs.getLocale(context, app.getResources().getConfiguration());
                // The crash file lives under the data path in a support folder; its parent
                // directories are created before any handler is installed, and a failure there is
                // only logged.
                AppPrefs.crashReportPath = AppPrefs.getDataPath(context).concat("support/crash_reports.txt");
                try {
                    File cfile = new File(AppPrefs.crashReportPath).getParentFile();
                    if (!cfile.exists() && !cfile.mkdirs()) {
                        Log.e("3c.lib", "Failed to create directory structure for crash file");
                    }
                } catch (Throwable t) {
                    Log.e("3c.lib", "Failed to create path to crash file", t);
                }
                // Installs the handler only once: later runs see AppPrefs.crashHandler set and
                // keep it, and the previous default handler is stored in AppPrefs.defaultHandler
                // first.
                if (AppPrefs.crashHandler == null) {
                    Log.w("3c.lib", "Loading exception handler onto file " + AppPrefs.crashReportPath);
                    AppPrefs.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

                    String appver;
                    try {
                        PackageInfo pinfo = lib3c_root.getAppContext().getPackageManager().getPackageInfo(lib3c_root.getAppContext().getPackageName(), 0);
                        appver = pinfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // The version name stored for crash reports falls back to "undefined" when
                        // the package lookup fails.
                        appver = "undefined";
                    }

                    AppPrefs.appVersion = appver;
                    AppPrefs.crashHandler = new CrashHandler();
                    Thread.setDefaultUncaughtExceptionHandler(AppPrefs.crashHandler);
                }

                String suver = lib3c_root.suVersion;

                IconUtils.loadGroups(context);

                int theme;
                // The same light or dark style is applied to the application, to its application
                // context when that is a different object, to the base context and to the root
                // helper's context.
                if (AppPrefs.isLightTheme()) {
					theme = R.style.AT_Theme_Light;
				} else {
					theme = R.style.AT_Theme_Dark;
				}

                app.setTheme(theme);
                if (context != app) {
                    context.setTheme(theme);
                }

                app.getBaseContext().setTheme(theme);
                lib3c_root.getAppContext().setTheme(theme);

                // A shortcut group of -1 means no shortcut notification (job 6 treats it the same
                // way), so the service is started only for other values.
                if (AppPrefs.getShortcutGroup(context) != -1) {
                    Intent intent = new Intent(context, lib3c_shortcut_service.class);
                    StringUtils.startServiceSafely(context, intent, true);
                }

                PermissionUtils.isGenuine(app);

                try {
                    // Only non-genuine, non-debuggable builds are reported, at most once a day per signature
                    if (!!PermissionUtils.isGenuine(app) || (app.getApplicationInfo().flags & 2) != 0) {
                        return;
                    }

                    // A null fork description ends the job without any report.
                    JSONObject json = ForkDetector.getForkInfo(app);
                    if (json != null) {
                        // The report key joins certificate and version code, e.g. cert "ab" and vc
                        // 42 give "ab:42"; missing fields become "" and 0.
                        String id = json.optString("cert", "") + ":" + json.optLong("vc", 0L);
                        SharedPreferences p = app.getSharedPreferences("fork_report", 0);
                        long now = System.currentTimeMillis();
                        String last = p.getString("id", (String) null);
                        long lastReported = p.getLong("at", 0L);
                        String jid = id;
                        // Skips the same key within 86400000 ms (24 hours) of the last report,
                        // e.g. last at t and now at t + 3600000; if the stored time lies after
                        // now, as after a clock change, the report goes out again.
                        if (id.equals(last) && lastReported <= now && now - lastReported < 86400000L) {
                            return;
                        }

                        // Key and time are stored before the thread starts, so a report that fails
                        // later is not retried within the day.
                        p.edit().putString("id", jid).putLong("at", now).apply();
                        // The report runs on a separate daemon thread at priority 1, the lowest,
                        // so this task does not wait for it.
                        Thread t = new Thread(new TaskRunnable(25, json));
                        t.setDaemon(true);
                        t.setPriority(1);
                        t.start();
                        return;
                    }

                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 1:
                AppStartup.init((Context) taskTarget);
                return;
            case 2:
                // data must be a map whose values are BitmapDrawables, and target an IconCache
                // whose context supplies the package manager.
                HashMap drawables = (HashMap) this.data;
                // Recycles each cached bitmap except the shared default activity icon, which is
                // loaded into AppIcons.defaultIcon on first need; null drawables, null bitmaps and
                // already recycled bitmaps are skipped.
                if (drawables.size() != 0) {
                    for (BitmapDrawable drawable : (Collection<BitmapDrawable>) drawables.values()) {
                        if (drawable == null) {
                            continue;
                        }

                        // Detaching the callback first stops the drawable from calling back into a
                        // view once its bitmap is gone.
                        drawable.setCallback(null);
                        Bitmap bitmap = drawable.getBitmap();
                        if (bitmap != null) {
                            Context cacheContext = ((IconCache) taskTarget).context;
                            if (!bitmap.isRecycled()) {
                                if (AppIcons.defaultIcon == null) {
                                    PackageManager pm = cacheContext.getPackageManager();
                                    AppIcons.defaultIcon = pm.getDefaultActivityIcon();
                                }

                                // The shared default icon must never be recycled
                                Drawable defaultIcon = AppIcons.defaultIcon;
                                if (defaultIcon instanceof BitmapDrawable) {
                                    Bitmap defaultBitmap = ((BitmapDrawable) defaultIcon).getBitmap();
                                    if (bitmap == defaultBitmap) {
                                        continue;
                                    }
                                }

                                bitmap.recycle();
                            }
                        }
                    }
                    // Clearing the map drops the recycled drawables so the cache cannot hand them
                    // out again.
                    drawables.clear();
                }

                // Requests a garbage collection even when the map was empty.
                System.gc();
                return;
            case 3:
                ((QueuedTask) taskTarget).execute();
                break;
            case 4:
                lib3c_help_fragment fragment = (lib3c_help_fragment) taskTarget;
                String filename = AppPrefs.getDataPath(fragment.getActivity()).concat("/support/debug.txt");
                Process p = null;
                Closeable out = null;
                FileOutputStream fout = null;

                Throwable failure;
                // Labeled blocks act as try/finally: on success fout is closed and the job
                // returns; an IOException is logged and fout closed; any other Throwable closes
                // fout and is rethrown through sneakyThrow.
                labelThrow: {
                    IOException ie;
                    labelLogged: {
                        labelIo: {
                            try {
                                try {
                                    // The first logcat run gets this process's pid and is waited
                                    // on. Its streams are closed once it has ended.
                                    String cmd = StringUtils.findBinaryInPath("logcat") + " -P " + android.os.Process.myPid();
                                    p = Runtime.getRuntime().exec(cmd);
                                    out = p.getOutputStream();
                                    InputStream in = p.getInputStream();
                                    InputStream err = p.getErrorStream();
                                    Log.w("3c.lib", "Registered debug process " + p);
                                    // If waiting fails, the process is destroyed and each stream
                                    // is closed in its own try, so one failing close does not skip
                                    // the rest.
                                    if (p != null) {
                                        try {
                                            p.waitFor();
                                            in.close();
                                            out.close();
                                            err.close();
                                        } catch (Throwable waitError) {
                                            Log.w("3c.lib", "Error waiting for native process to end", waitError);
                                            if (p != null) {
                                                try {
                                                    Log.w("3c.lib", "Terminating process " + p);
                                                    p.destroy();
                                                } catch (Throwable destroyError) {
                                                    Log.e("3c.lib", "Failed terminating process " + p);
                                                }
                                            }

                                            try {
                                                in.close();
                                            } catch (Exception ignored) {
                                            }

                                            try {
                                                out.close();
                                            } catch (Exception ignored) {
                                            }

                                            try {
                                                err.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }

                                    // The second logcat run uses time format and is kept in
                                    // DebugState.current. Its output is copied into the debug
                                    // file until the stream ends.
                                    cmd = StringUtils.findBinaryInPath("logcat") + " -v time";
                                    in = (InputStream) (DebugState.current = new NativeProcess(Runtime.getRuntime().exec(cmd))).inputStream;
                                    // The debug file is truncated on each run, and the copy blocks
                                    // until the second logcat's output stream ends.
                                    fout = new FileOutputStream(filename);
                                    byte[] buffer = new byte[1024];

                                    while(true) {
                                        int count;
                                        // read returns -1 at end of stream, which closes the input
                                        // and ends the copy; each chunk of up to 1024 bytes is
                                        // written as it is read.
                                        if ((count = in.read(buffer)) < 0) {
                                            in.close();
                                            break;
                                        }

                                        fout.write(buffer, 0, count);
                                    }
                                } catch (IOException e) {
                                    ie = e;
                                    break labelIo;
                                }

                                try {
                                    fout.close();
                                } catch (IOException ignored) {
                                }

                                return;
                            } catch (Throwable t) {
                                failure = t;
                                break labelThrow;
                            }
                        }

                        try {
                            // If exec of the second logcat failed, DebugState.current still holds
                            // whatever an earlier run stored there.
                            Log.e("3c.ui", "Failed to start debug process " + DebugState.current, ie);
                            break labelLogged;
                        } catch (Throwable t) {
                            failure = t;
                            break labelThrow;
                        }
                    }

                    if (fout != null) {
                        try {
                            fout.close();
                        } catch (IOException ignored) {
                        }
                    }

                    return;
                }

                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ignored) {
                    }
                }

                throw sneakyThrow(failure);
            case 5:
                ShellPipe ltmpr = (ShellPipe) taskTarget;
                // Reads the pipe until end of stream or until it is marked closed, pausing one
                // second after each read.
                ShellInputStream ltmpis = new ShellInputStream();
                ltmpis.pipe = ltmpr;

                try {
                    byte[] buf = new byte[1024];

                    while(ltmpis.read(buf, 0, 1024) != -1 && !((ShellPipe) this.target).closed) {
                        SystemClock.sleep(1000L);
                    }
                } catch (IOException ignored) {
                }

                // Pseudo-root state is cleared under the shared shell lock however the loop ended,
                // including after an IOException.
                synchronized(lib3c_root.shellLock) {
                    lib3c_root.clearPseudoRoot();
				return;
            }
            case 6:
                lib3c_shortcut_service glbService = (lib3c_shortcut_service) taskTarget;
                int glbOldId = lib3c_shortcut_service.enabledState;
                int glbIconGroupId = AppPrefs.getShortcutGroup(glbService);
                // A group of -1 disables the shortcut: the notification whose id enabledState
                // holds (while not -1) is removed, and the service stops itself.
                if (glbIconGroupId == -1) {
                    if (lib3c_shortcut_service.enabledState != -1) {
                        glbService.stopForeground(true);
                        int glbOldNotifId = lib3c_shortcut_service.enabledState;
                        NotificationManager glbOldmNM = (NotificationManager) glbService.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (glbOldmNM != null) {
                            glbOldmNM.cancel(glbOldNotifId);
                        }
                    }
                    glbService.stopSelf();
                    return;
                }

                IconUtils.loadGroups(glbService);
                // The group id read from preferences selects the group whose title, icons and
                // targetId build the notification.
                NavGroup glbIconGroup = IconUtils.getGroup(glbIconGroupId);

                boolean glbNotifHidden;
                // From Android O on, the hidden preference is not read, so the notification can be
                // hidden only on older releases.
                if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                    glbNotifHidden = false;
                } else {
                    SharedPreferences glbPrefs = AppPrefs.getPrefs();
                    glbNotifHidden = glbPrefs.getBoolean(glbService.getString(R.string.PREFSKEY_NOTIF_HIDDEN), false);
                }

                // Any earlier notification is removed before the new one is built, so at most one
                // shortcut notification is kept.
                if (lib3c_shortcut_service.enabledState != -1) {
                    Log.d("3c.ui", "Removing old shortcut notification");
                    glbService.stopForeground(true);
                    int glbOldNotifId = lib3c_shortcut_service.enabledState;
                    NotificationManager glbOldmNM = (NotificationManager) glbService.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (glbOldmNM != null) {
                        glbOldmNM.cancel(glbOldNotifId);
                    }
                }

                // A negative icon id marks a hidden notification
                int resId = glbIconGroup.notifIcon;
                // Uses the group's notification icon when set, otherwise its normal icon; e.g.
                // notifIcon 0, icon 7 and hidden on give -7.
                if (resId != 0) {
                    if (glbNotifHidden) {
                        resId = -resId;
                    }
                } else {
                    resId = glbIconGroup.icon;
                    if (glbNotifHidden) {
                        resId = -resId;
                    }
                }

                CharSequence res = glbIconGroup.title;
                CharSequence descr = res;

                int iconResId = glbIconGroup.targetId;

                int prio = 0;
                if (glbNotifHidden) {
                    prio = -2;
                }
                // The sign is turned back into a hidden flag and a positive id, e.g. -7 gives
                // hidden true and icon 7; an id of 0 falls back to widget_label_clear.
                int iconId = resId;
                boolean hidden = false;

                if (resId < 0) {
                    hidden = true;
                }
                if (hidden) {
                    iconId = -resId;
                }
                if (iconId == 0) {
                    iconId = R.drawable.widget_label_clear;
                }

                // On a dark theme the low seven bits of each red, green and blue byte are cleared,
                // so each channel can only drop: 0xFFFFFFFF becomes 0xFF808080.
                int color = AppPrefs.getThemeColor();
                if (!AppPrefs.isLightTheme()) {
                    color &= ~0x7f7f7f;
                }

                NotificationBuilder notificationBuilder = new NotificationBuilder(glbService);
                // The notification is ongoing, alerts only once and is not dismissed when tapped.
                notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                if (hidden) {
                    notificationBuilder.priority = -2;
                } else {
                    notificationBuilder.priority = prio;
                }

                notificationBuilder.notification.icon = iconId;
                notificationBuilder.color = color;
                // Tapping opens the launch intent of the group named by targetId; request code 1
                // with FLAG_UPDATE_CURRENT replaces the extras of an earlier matching
                // PendingIntent.
                NavGroup grp = IconUtils.getGroup(iconResId);
                Intent notificationIntent = IconUtils.getLaunchIntent(glbService, grp);
                notificationBuilder.contentIntent = PendingIntent.getActivity(glbService, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationStyle style = new NotificationStyle(16, false);
                style.text = null;
                notificationBuilder.setStyle(style);

                // The group title becomes the content title, shortened by limitLength.
                if (descr != null) {
                    notificationBuilder.contentTitle = NotificationBuilder.limitLength(descr);
                }

                if (!hidden) {
                    long now = System.currentTimeMillis();
                    notificationBuilder.notification.when = now;
                    notificationBuilder.fullScreenIntent = null;
                }
                notificationBuilder.notification.when = 0;

                notificationBuilder.showWhen = false;

                String channelId;
                // Hidden notifications go to the "hidden" channel and others to "general"; on
                // Android O and later the channel is created first, since a notification there
                // needs one.
                if (prio == -2 || hidden) {
                    channelId = "hidden";
                } else {
                    channelId = "general";
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager) glbService.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        NotificationChannels.create(glbService, notificationManager, channelId);
                    }
                    notificationBuilder.channelId = channelId;
                }

                Notification notification = notificationBuilder.build();

                // Above Android 13 without the foreground-service permission (0 is
                // PERMISSION_GRANTED), the shortcut preference is reset to -1 and nothing is
                // posted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && glbService.checkCallingOrSelfPermission("android.permission.FOREGROUND_SERVICE") != 0) {
                    DatabasePrefsEditor prefs = AppPrefs.getEditor();
                    String key2 = glbService.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT);
                    prefs.putInt(key2, -1);
                    AppPrefs.commit(prefs);
                    return;
                }
                try {
                    // enabledState is set to the notification id before the service enters the
                    // foreground, so a later run can cancel it; a failure is only logged and
                    // leaves enabledState set.
                    if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                        glbService.stopForeground(Service.STOP_FOREGROUND_DETACH);
                    }
                    if (StringUtils.isSdkAtLeast(34)) {
                            lib3c_shortcut_service.enabledState = 10101;
                            DocumentFileFactory.startForeground(glbService, 10101, notification, 1 << 30);
                    } else {
                        lib3c_shortcut_service.enabledState = 10101;
                        DocumentFileFactory.startForeground(glbService, 10101, notification, 0);
                    }
                } catch (Exception e) {
                    Log.w("3c.ui", "Failed to start foreground notification service", e);
                }
                return;
            case 7:
                // data must hold two string arrays, keys then values; the loop runs over
                // values.length, so keys needs at least as many entries.
                Object[] keysAndValues = (Object[]) this.data;
                String[] keys = (String[]) keysAndValues[0];
                String[] values = (String[]) keysAndValues[1];
                lib3c_translate translateActivity = (lib3c_translate) this.target;
                FileOutputStream stream = null;
                BufferedWriter writer = null;
                // The file name carries the locale, e.g. language fr and country CA give
                // translations.txt.fr-CA.txt in the app data folder.
                String fileName = translateActivity.getApplicationInfo().dataDir + "/translations.txt." + translateActivity.locale.getLanguage() + "-" + translateActivity.locale.getCountry() + ".txt";

                Throwable saveFailure;
                // Uses the same labeled-block pattern as the debug capture: success closes the
                // writer, an Exception is logged and the writer closed, and any other Throwable
                // closes it and is rethrown.
                labelThrow: {
                    Exception saveError;
                    labelLogged: {
                        try {
                            try {
                                stream = new FileOutputStream(fileName);
                                writer = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8), 8192);
                                // A version line comes first, then one key:value line per entry,
                                // all in UTF-8.
                                writer.write("version:" + lib3c_versioning.getInstalledVersion() + "\n");
                                int count = values.length;

                                for (int i = 0; i < count; ++i) {
                                    writer.write(keys[i]);
                                    writer.write(":");
                                    // Values are normalised (en dash to hyphen, three dots to an
                                    // ellipsis character, newline to a literal backslash-n) so
                                    // each entry stays on one line; e.g. Wait... with a line break
                                    // then OK is written as Wait…\nOK.
                                    writer.write(values[i].replace("\u2013", "-").replace("...", "\u2026").replace("\n", "\\n"));
                                    writer.write("\n");
                                }
                            } catch (Exception e) {
                                saveError = e;
                                break labelLogged;
                            }

                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }

                            return;
                        } catch (Throwable t) {
                            saveFailure = t;
                            break labelThrow;
                        }
                    }

                    try {
                        Log.e("3c.ui", "Failed to save translation", saveError);
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                        }
                        return;
                    } catch (Throwable t) {
                        saveFailure = t;
                    }
                }

                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }

                throw sneakyThrow(saveFailure);
            case 8:
                // Cases 8 to 11 and the default differ only in the first value passed to
                // pruneOldBackups; each gets the application context of the main activity reached
                // through the target panel.
                SensitiveBackupService.pruneOldBackups(5, PendingDialog.from(((main) ((PanelTask) ((PanelHolder) this.target).panel).target).getApplicationContext()));
                return;
            case 9:
                SensitiveBackupService.pruneOldBackups(2, PendingDialog.from(((main) ((PanelTask) ((PanelHolder) this.target).panel).target).getApplicationContext()));
                return;
            case 10:
                SensitiveBackupService.pruneOldBackups(1, PendingDialog.from(((main) ((PanelTask) ((PanelHolder) this.target).panel).target).getApplicationContext()));
                return;
            case 11:
                SensitiveBackupService.pruneOldBackups(3, PendingDialog.from(((main) ((PanelTask) ((PanelHolder) this.target).panel).target).getApplicationContext()));
                return;
            default:
                SensitiveBackupService.pruneOldBackups(4, PendingDialog.from(((main) ((PanelTask) ((PanelHolder) this.target).panel).target).getApplicationContext()));
                return;
                }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is rethrown unchanged; the declared
        // return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
