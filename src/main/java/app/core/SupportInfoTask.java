/*
 * Background task with a progress dialog that runs in one of two modes chosen by the constructor.
 * Mode 0 gathers diagnostics into a support folder under the app's data directory. It writes
 * sorted preferences plus installation, device, root, memory, permission and storage details, and
 * attaches a crash report, an optional debug archive and a logcat dump. When done it sends a
 * support request built from that file set. Mode 1 restores each selected call-log backup in turn
 * and, when done, refreshes the call-log section of the main activity. The mode field picks the
 * branch in both doInBackground and onPostExecute, and source and data change type with it.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import lib3c.lib3c_root;

public final class SupportInfoTask extends ProgressListener
{

    /**
     * The context the diagnostics are read from in mode 0, or the BackupListClickListener in mode
     * 1.
     */
    public final Object source;
    /**
     * A SupportFileSet in mode 0, or the array of selected backup entries in mode 1; each branch
     * casts it to the type its constructor stored.
     */
    public final Object data;

    public final int mode;

    /**
     * Support mode: appContext serves as source and seeds the SupportFileSet that gathers files,
     * attachments and the message header.
     */
    public SupportInfoTask(androidx.fragment.app.FragmentActivity activity, String string, androidx.fragment.app.FragmentActivity appContext) {

        super(activity, string, R.drawable.sms);
        mode = 0;
        source = appContext;
        data = new SupportFileSet(appContext);
    }

    /**
     * Restore mode: the listener leads back to the main activity once all restores finish.
     */
    public SupportInfoTask(BackupListClickListener holder, Object owner, String string, BrowseEntry[] selectedFiles) {
        super(owner, string, R.drawable.restore);
        mode = 1;
        source = holder;
        data = selectedFiles;
    }

    @Override
    public final void onPostExecute(Object result) {

        switch (mode) {

            default:
                super.dismissDialog();

                // These casts assume the listener's dialog panel is a PanelTask whose target is
                // the main activity; any other type fails with ClassCastException.
                BackupListClickListener task = (BackupListClickListener) source;
                BackupListDialog frag = (BackupListDialog) task.dialog;
                Object obj = frag.panel;
                PanelTask panelTask = (PanelTask) obj;
                main activity = (main) panelTask.target;
                activity.initCallLogSection();
                break;

            case 0:
                super.dismissDialog();

                // send support request
                SupportFileSet supportFileSet = (SupportFileSet) data;
                supportFileSet.subject = StringConcat.concat(new StringBuilder("Support Request - "), Build.MODEL, "");
                supportFileSet.email = "support@vendor.example";
                // send runs only after doInBackground has filled the prefs and info files, the
                // attachment list and the header.
                supportFileSet.send(appContext.getString(R.string.text_request_support));
                break;
        }
    }

    @Override
    public final void doInBackground() {

        switch (mode) {

            default:
                BrowseEntry[] fileTarget = (BrowseEntry[]) data;
                int l = fileTarget.length;
                for (int i = 0; i < l; ++i)
                {
                    // Progress is reported before each restore, so three entries report 0, 1 and 2
                    // of 3.
                    setProgress(l, null, i);
                    String path = fileTarget[i].fileName;
                    // Each backup is restored by its own CallLogBackupFile, executed with this
                    // task as its argument.
                    new CallLogBackupFile(this.activity, path).execute(SupportInfoTask.this);
                }
                break;

            case 0:
                // prefs
                Context context = (Context) source;
                // Every output path below is this directory followed by a "/support/..." name.
                String dataDir = AppPrefs.getDataDir(context);
                HashMap<String, Object> prefs = AppPrefs.getSettings().map;
                SupportFileSet supportFileSet = (SupportFileSet) data;
                BufferedOutputStream writer = supportFileSet.open(dataDir.concat("/support/prefs.txt"));
                ArrayList<String> attachments = supportFileSet.attachments;

                // A case-insensitive TreeSet gives a sorted listing; keys that differ only in case
                // collapse into one, and which survives follows the HashMap's iteration order.
                TreeSet<String> keys = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                keys.addAll(prefs.keySet());
                for (String key : keys) {

                    Object obj = prefs.get(key);
                    String value = "null";
                    // Null values are written as "null", and each line is "key = value" with a
                    // CRLF ending.
                    if (obj != null) value = obj.toString();
                    SupportFileSet.write(writer, key + " = " + value + "\r\n");
                }
                // Failures while closing are ignored so that the remaining collection goes on.
                try {
                    writer.close();
                }
                catch (Exception ignored) {
                }

                // crash reports
                publishProgress(70, "Adding crash reports", 5);
                String crash = AppPrefs.getDataDir(appContext).concat("support/crash_reports.txt");
                File file = new File(crash);
                if (file.exists()) {
                    String dest = dataDir.concat("/support/crash_report.txt");
                    File movedReport = new File(dest);
                    // The report is moved into the support folder; if the rename fails, the
                    // original path is attached instead.
                    if (file.renameTo(movedReport)) {
                        attachments.add(movedReport.getAbsolutePath());
                    } else {
                        attachments.add(crash);
                    }
                }

                // get application information
                writer = supportFileSet.open(dataDir.concat("/support/app_info.txt"));
                // A second writer is now open for app_info.txt and stays open until every section
                // below is written; the third progress argument rises 5, 25 and 60 across the
                // crash-report, installation and logcat steps.
                publishProgress(70, "Adding installation information", 25);
                boolean pro = Helper.isSpecialBuild(appContext);
                boolean donate = BillingHelper.isSupported(appContext);
                String ver;
                String nameSep;
                // Special builds put a space after the package name and leave out the version
                // code; other builds use a period.
                if (pro) {
                    nameSep = " ";
                } else {
                    nameSep = ".";
                }
                String packageName = appContext.getPackageName();
                PackageManager pm = appContext.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                    ver = pi.versionName;
                    String code = pro ? "" : ", code: " + pi.versionCode;
                    // E.g. package p, version 2.1, code 210, not special and donate true gives
                    // "App Package: p. version: 2.1, code: 210, pro".
                    String info = new StringBuilder().append("App Package: ").append(packageName).append(nameSep)
                            .append(" version: ").append(pi.versionName).append(code).append(", ")
                            .append(donate ? "pro" : "").append("\r\n\r\n").toString();
                    SupportFileSet.write(writer, info);
                }
                catch (Exception e) {
                    // Any failure, such as an unknown package, writes "version: unknown", and ver
                    // becomes "unknown" for the header below.
                    SupportFileSet.write(writer, "App Package: " + packageName + nameSep + "  version: unknown\r\n");
                    ver = "unknown";
                }

                // Account names of type com.google are listed only when GET_ACCOUNTS is granted,
                // each followed by " - ", e.g. "a - b - ".
                if (appContext.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED)
                {
                    StringBuilder sb = new StringBuilder();
                    AccountManager am = AccountManager.get(appContext);
                    Account[] accounts = am.getAccountsByType("com.google");
                    for (Account a : accounts)
                    {
                        sb.append(a.name);
                        sb.append(" - ");
                    }
                    SupportFileSet.write(writer, "Google accounts: " + sb + "\r\n\r\n");
                }

                // check in-app billing
                String sep;
                // Checks every id from the billing helper plus SkuConstants.EXTRA_IDS; only
                // subscribed ones are written, as "id: true", with the value taken from a second
                // isSubscribed call.
                List<String> result = new ArrayList<>(Arrays.asList(BillingHelper.createHelper().getAllIDs()));
                Collections.addAll(result, SkuConstants.EXTRA_IDS);
                for (String sku : result) {
                    if (BillingHelper.isSubscribed(appContext, sku, false)) {
                        String id = "";
                        sep = ": ";
                        StringBuilder buf = new StringBuilder(id);
                        buf.append(sku);
                        buf.append(sep);
                        sep = ((Object) buf) + String.valueOf(BillingHelper.isSubscribed(appContext, sku, false));
                        sep = sep + "\r\n";
                        SupportFileSet.write(writer, sep);
                    }
                }
                // The monthly and weekly lines are always written, whether the result is true or
                // false.
                sep = "Monthly license ";
                sep = sep + BillingHelper.isSubscribed(appContext, "enable_all_monthly", false);
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                sep = "Weekly license ";
                sep = sep + BillingHelper.isSubscribed(appContext, "enable_all_weekly", false);
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                SupportFileSet.write(writer, "\r\n");

                // market
                sep = "Market (google): ";
                // A null installer name is written as "null" by string concatenation.
                sep = sep + pm.getInstallerPackageName(packageName);
                sep = sep + "\r\n\r\n";
                SupportFileSet.write(writer, sep);

                // installation path
                ApplicationInfo pi = appContext.getApplicationInfo();
                sep = "Installed: ";
                sep = sep + pi.sourceDir;
                sep = sep + "\r\n\r\n";
                SupportFileSet.write(writer, sep);

                // message header
                supportFileSet.header.append("Please describe your question(s)/comment(s)/issue(s) below (");
                supportFileSet.header.append(packageName);
                supportFileSet.header.append(nameSep);
                supportFileSet.header.append("):");
                supportFileSet.header.append("version");
                // Completes the message header, e.g. package p in a non-special build with version
                // 2.1 ends "...below (p.):version 2.1".
                supportFileSet.header.append(" ").append(ver).append("\r\n\r\n");

                // system build
                SupportFileSet.write(writer, "Build: " + Build.MANUFACTURER + " - " + Build.MODEL + " - " + Build.PRODUCT + " - " + Build.DEVICE + "\r\n\r\n");

                // root or not
                sep = "Library OK: " + lib3c_root.isLibraryOk();
                // The result of ensureRoot is written as the rooted flag, next to pseudoRoot and
                // the su version.
                boolean superuser = lib3c_root.ensureRoot();
                sep = sep + ", rooted: " + superuser + " / " + lib3c_root.pseudoRoot + " (" + lib3c_root.suVersion + ")\r\n\r\n";
                SupportFileSet.write(writer, sep);

                // memory stats
                int mem = -1;
                // mem stays -1 when no ActivityManager is available, and then reaches
                // formatMegabytes as -1048576 bytes.
                ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) mem = am.getMemoryClass();
                sep = "Memory free: " + DateFormats.formatMemory(0, Runtime.getRuntime().freeMemory(), 2);
                sep = sep + " / " + DateFormats.formatMemory(0, Runtime.getRuntime().totalMemory(), 2);
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                String limits = "Memory limits: " + DateFormats.formatMemory(0, Runtime.getRuntime().maxMemory(), 2);
                // The long cast keeps large memory classes from overflowing int, e.g. 4096 MB
                // becomes 4294967296 bytes.
                limits = limits + " / " + DateFormats.formatMegabytes((long) mem * 1024 * 1024);
                limits = limits + "\r\n";
                SupportFileSet.write(writer, limits);

                sep = "Screen density: " + appContext.getString(R.string.debug_density);
                sep = sep + "\r\n\r\n";
                SupportFileSet.write(writer, sep);

                // doze whitelist
                SupportFileSet.write(writer, "\r\n");

                PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
                // Counts as white-listed when no PowerManager is available.
                boolean whitelisted = powerManager == null || powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName());
                sep = "Doze white-listed: ";
                sep = sep + whitelisted;
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                NotificationHelper helper = new NotificationHelper(appContext);
                sep = "Notifications enabled: ";
                sep = sep + helper.manager.areNotificationsEnabled();
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                SupportFileSet.write(writer, "\r\n");

                // android version / abi / h/w
                sep = "Android: API" + Build.VERSION.SDK_INT + " ABI " + Build.CPU_ABI + "\r\n";
                SupportFileSet.write(writer, sep);
                sep = "ROM: " + Build.DISPLAY + " " + Build.FINGERPRINT + "\r\n\r\n";
                SupportFileSet.write(writer, sep);

                SupportFileSet.write(writer, "\r\n");
                // selinux
                sep = "SELinux: ";
                sep = sep + FileUtils.isSelinuxEnforcing();
                // The second value is true only when SELinux is enforcing and root is available.
                sep = sep + " / " + (FileUtils.isSelinuxEnforcing() && lib3c_root.rootAvailable);
                sep = sep + "\r\n";
                SupportFileSet.write(writer, sep);

                SupportFileSet.write(writer, "\r\n");
                // architecture
                sep = "Arch: ";
                String arch = System.getProperty("os.arch");
                String arch_str;
                // Maps os.arch to a short name: "x86_64" gives x86_64, "i686" gives x86, "mips64"
                // gives mips64, "aarch64" gives arm64, and anything else, null included, gives
                // arm.
                if (arch != null && ((arch.contains("x86") || (arch.startsWith("i") && arch.contains("86")))))
                {
                    arch_str = "x86";
                    if (arch.contains("_64")) arch_str += "_64";
                }
                else if (arch != null && arch.contains("mips")) {
                    arch_str = "mips";
                    if (arch.contains("64")) arch_str += "64";
                }
                else if ((arch != null) && arch.contains("arch64")) {
                    arch_str = "arm64";
                } else {
                    arch_str = "arm";
                }

                // The raw property follows in brackets, e.g. "arm64 (aarch64)", or "arm (null)"
                // when the property is missing.
                arch_str = (arch_str + " (" + System.getProperty("os.arch") + ")\r\n");
                SupportFileSet.write(writer, sep + arch_str);
                SupportFileSet.write(writer, "\r\n");

                // kernel
                sep = "Kernel: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\r\n";
                SupportFileSet.write(writer, sep);
                String kernelVersion = FileIo.readFile("/proc/version");
                sep = "Kernel version: " + kernelVersion + "\r\n\r\n";
                SupportFileSet.write(writer, sep);

                // permissions
                SupportFileSet.write(writer, "\r\n");
                // Lists every permission requested by the context's package with whether it is
                // granted; a null list writes nothing and an unknown package writes a failure
                // line.
                try {
                    PackageManager localPackageManager = context.getPackageManager();
                    PackageInfo localPackageInfo = localPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                    String[] permissions = localPackageInfo.requestedPermissions;
                    if (permissions != null) {
                        for (String permission : permissions) {
                            int privilege = appContext.checkCallingOrSelfPermission(permission);
                            SupportFileSet.write(writer, permission + ": " + (privilege == PackageManager.PERMISSION_GRANTED) + "\r\n");
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException exception) {
                    SupportFileSet.write(writer, "Fail to get permissions list\r\n");
                }

                SupportFileSet.write(writer, "\r\n");
                ContentResolver resolver = appContext.getContentResolver();
                // Writes one line per persisted Storage Access Framework URI grant.
                List<UriPermission> uris = resolver.getPersistedUriPermissions();
                for (Iterator<UriPermission> it = uris.iterator(); it.hasNext(); ) {
                    UriPermission uri = it.next();
                    String line = "SAF permission: " + uri.getUri() + "\r\n";
                    SupportFileSet.write(writer, line);
                }
                SupportFileSet.write(writer, "\r\n");

                try {
                    writer.close();
                }
                catch (Exception ignored) {
                }

                // The same SupportFileSet as before, handed to IconUtils so it can add selected
                // support files.
                SupportFileSet supportFiles = (SupportFileSet) data;
                // add select support files
                IconUtils.getInstance().addSupportFiles(((Context) source), supportFiles, dataDir, SupportInfoTask.this);
                // add debug logs
                DebugDump debugDump = DebugState.dump;
                // A pending debug dump is finished and cleared so it is packaged only once, then
                // zipped into debug.zip with debug.txt as its log and attached.
                if (debugDump != null)
                {
                    debugDump.finish();
                    DebugState.dump = null;

                    StorageFile zip = FileFactory.create(dataDir.concat("/support/debug.zip"));
                    ImportConfirmListener zipFile = new ImportConfirmListener(zip);
                    zipFile.setLogFile(FileFactory.create(dataDir.concat("/support/debug.txt")));
                    BackupFiles.addFiles(((Context) source), zipFile, SupportInfoTask.this);
                    attachments.add(dataDir.concat("/support/debug.zip"));
                }
                // add app logcat
                publishProgress(70, "Adding app logcat", 60);
                File f = new File(dataDir.concat("/support/logcat.txt"));
                // Any earlier logcat.txt is deleted before logcat -d dumps the current log with
                // timestamps to that path.
                f.delete();
                sep = "logcat -d -v time -f " + dataDir + "/support/logcat.txt";
                // Runs with root when root or pseudo-root is available; the file is attached
                // whatever the command's outcome.
                lib3c_root.runScript(sep, lib3c_root.rootAvailable || lib3c_root.pseudoRoot, 2000);
                attachments.add(dataDir.concat("/support/logcat.txt"));
                break;
        }
    }
}
