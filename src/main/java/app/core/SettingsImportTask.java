/*
 * Runs one of two restore jobs as a progress task, chosen by the constructor that built it. Type 0
 * copies a settings backup from a content Uri into the cache and unpacks it into the app's data
 * and preferences. It also swaps the backup's package name for the current one wherever the old
 * name appears. Type 1 restores each SMS backup in the main activity's task list. doInBackground
 * records the outcome in success, and onPostExecute reads it afterwards to show a message and
 * refresh the screen.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsImportTask extends ProgressListener {
  /**
   * Stays false unless the background work succeeds, and onPostExecute reports failure when it is
   * false.
   */
  public boolean success;
  public final int type;
  /**
   * Holds the ImportConfirmListener for type 0 or the main activity for type 1. Both methods cast
   * it back according to type.
   */
  public final Object value;

  public SettingsImportTask(ImportConfirmListener listener, Object o) {
    super(o, R.string.importing_settings, R.drawable.shortcut_backups, false, false);
    this.type = 0;
    this.value = listener;
  }

  public SettingsImportTask(main mainActivity, main owner, String title) {
    super(owner, title, R.drawable.restore);
    this.type = 1;
    this.value = mainActivity;
  }

  @Override
  public final void onPostExecute(Object obj) {
    switch (this.type) {
      case 0:
        super.onDone();
        ImportConfirmListener listener = (ImportConfirmListener) this.value;
        lib3c_help_fragment helpFragment = (lib3c_help_fragment) listener.fragment;
        Activity activity = helpFragment.getActivity();
        // The fragment's activity can be gone or finishing by the time the import ends; in that
        // case nothing is shown.
        if (activity != null && !activity.isFinishing()) {
          if (success) {
            new ConfirmDialog(activity, helpFragment.getString(R.string.imported_settings), new ErrorThrowers(), false);
            return;
          } else {
            DocumentFileFactory.showToast(activity, R.string.text_op_failed);
            return;
          }
        }
        return;
      default:
        main mainActivity = (main) this.value;
        super.onDone();
        if (!success) {
          // Toast (failed)
          DocumentFileFactory.showToast(mainActivity, R.string.text_op_failed);
        }

        // Update views
        mainActivity.initSmsSection();
        // Runs a DelayedAction for the activity 250 ms later, after the SMS section has been
        // rebuilt.
        new Handler().postDelayed(
                new DelayedAction(24, mainActivity), 250);
        return;
    }
  }

  @Override
  public final void doInBackground() {
    int counter = 0;
    switch (this.type) {
      case 0:
        ImportConfirmListener listener = (ImportConfirmListener) this.value;
        lib3c_ui_settings settings = (lib3c_ui_settings) listener.settings;
        Context context = settings.getApplicationContext();

        // Copy backup to cache
        String path = context.getCacheDir().getPath();
        // The backup is copied to the fixed name content.zip in the cache directory, and
        // FileOutputStream replaces any earlier copy.
        String file = StringConcat.concat(path, "/content.zip");
        ContentResolver cr = context.getContentResolver();
        InputStream in = null;
        OutputStream out = null;

        try {
          in = new BufferedInputStream(
                  cr.openInputStream((Uri) listener.uri));
          out = new BufferedOutputStream(new FileOutputStream(file));
          int len;
          // Copies in 1 MiB chunks until read returns -1 at the end of the stream.
          byte[] buf = new byte[1024 * 1024];
          while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
          }
          // Closing inside the try means a failed final write takes the catch path, which removes
          // the partial copy.
          out.close();
          in.close();
        } catch (Exception e) {
          // A backup that cannot be read whole is not imported
          lib3c_root.rootRemove(file, false);
          return;
        } finally {
          try {
            if (out != null) out.close();
          } catch (IOException e) {
            // Ignore
          } finally {
            try {
              if (in != null) in.close();
            } catch (IOException e) {
              // Ignore
            }
          }
        }

        // Unzip content
        if (FileUtils.extractZip(context, file, "", path, null) != -1) {
          // Find package name used in the backup
          String packageName = context.getPackageName();
          // The unpacked backup holds toolbox_internal.zip, whose entries are grouped under a
          // package name, and toolbox_data.zip for data files.
          String toolbox = DocumentFileFactory.joinPath(path, "toolbox_internal.zip");
          String backupPackage = packageName;
          // If the zip has no entry named after the current package, the name of the first listed
          // entry is taken as the backup's package. An empty or unreadable listing keeps the
          // current name.
          if (!FileFactory.fromPath("zip://" + toolbox + ":" + packageName).exists()) {
            StorageFile[] files = FileFactory.fromPath("zip://" + toolbox).listFiles(null);
            String[] toolboxNames;
            if (files != null) {
              int length = files.length;
              String[] names = new String[length];

              for (int index = 0; index < length; ++index) {
                names[index] = files[index].getName();
              }
              toolboxNames = names;
            } else {
              toolboxNames = new String[] { };
            }
            if (toolboxNames.length > 0)
              backupPackage = toolboxNames[0];
          }
          // Extracts the entries under the backup's package name into this app's data directory,
          // then deletes the inner zip.
          FileUtils.extractZip(context, toolbox, backupPackage, FileFactory.fromPath(context.getApplicationInfo().dataDir).getAbsolutePath(), null);
          lib3c_root.rootRemove(toolbox, false);
          // Extract data
          toolbox = DocumentFileFactory.joinPath(path, "toolbox_data.zip");
          // Data entries go under the data root joined with the current package name, not the
          // backup's.
          FileUtils.extractZip(context, toolbox, backupPackage, DocumentFileFactory.joinPath(Base64Util.getDataRoot(context), packageName), null);
          lib3c_root.rootRemove(toolbox, false);

          // Reload prefs
          AppPrefs.reload(context);
          // Runs only when the package names differ. It replaces the old name with the current one
          // in the preferences XML, the backup path and the secondary backup location. Each
          // replacement is skipped where the text already contains the current name.
          if (!backupPackage.equals(packageName)) {
            // Fix package name in prefs
            String prefs = AppPrefs.getPrefsXml(context);
            if (prefs.contains(backupPackage) && !prefs.contains(packageName))
              AppPrefs.savePrefsXml(prefs.replace(backupPackage, packageName));
            // Fix package name in backup path
            prefs = AppPrefs.getBackupPath();
            if (prefs.contains(backupPackage) && !prefs.contains(packageName))
              AppPrefs.saveBackupPath(context, prefs.replace(backupPackage, packageName));

            // Fix default backup paths
            Context appContext = lib3c_root.getAppContext();
            String defaultPath = AppPrefs.getPreferences().getString(appContext.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
            if (defaultPath != null) {
              // Default path must end with /
              if (!defaultPath.endsWith("/")) {
                defaultPath += "/";
                DatabasePrefsEditor editor = AppPrefs.edit();
                editor.putValue(appContext.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), defaultPath);
                AppPrefs.commit(editor);
              }
            } else {
              defaultPath = AppPrefs.getPreferences().getString(appContext.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null);
            }
            // For example, with backup package old.pkg and current package new.pkg, /x/old.pkg/
            // becomes /x/new.pkg/.
            if (defaultPath != null && defaultPath.contains(backupPackage) && !defaultPath.contains(packageName)) {
              String newPath = defaultPath.replace(backupPackage, packageName);
              DatabasePrefsEditor editor = AppPrefs.edit();
              editor.putValue(context.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), newPath);
              AppPrefs.commit(editor);
            }
          }

          IconUtils utils = IconUtils.getInstance();
          utils.updateImportedSettings(context, backupPackage, packageName);

          // Set only after the outer unzip succeeds. If extractZip returns -1, success stays
          // false, but the temporary copy is still removed below.
          success = true;
        }
        // Cleanup temp zip
        lib3c_root.rootRemove(file, false);
        return;
      default:
        main mainActivity = (main) this.value;
        SmsBackupEntry[] entries = mainActivity.taskArray;
        if (entries != null) {
          int count = entries.length;
          // Progress is published with the total and the current index before each restore.
          while (counter < count) {
            publishProgress(count, (String) null, counter);
            StorageFile sourceBasic = FileFactory.fromPath(AppPrefs.getBackupPath() + mainActivity.taskArray[counter].fileName);
            // The advanced backup's name comes from the basic one: sms becomes sms_mms and .txt
            // becomes .zip, so sms_1.txt pairs with sms_mms_1.zip.
            StorageFile sourceAdvanced = FileFactory.fromPath(AppPrefs.getBackupPath()
                    + mainActivity.taskArray[counter].fileName.replace("sms", "sms_mms").replace(".txt", ".zip"));
            StorageFile destinationBasic = null;
            StorageFile destinationAdvanced = null;
            // Both files are copied to the cache only when the basic file exists, and the restore
            // then reads the cached basic copy. Otherwise the original path is passed unchanged.
            if (sourceBasic.isFile()) {
              // Copy both backup files to the cache before restoring
              Context cacheContext = this.context;
              destinationBasic = DocumentFileFactory.joinFile(cacheContext.getCacheDir().getPath(), sourceBasic.getName());
              FileCopier.copy(cacheContext, sourceBasic, destinationBasic, this, new byte[1024 * 1024]);
              destinationAdvanced = DocumentFileFactory.joinFile(cacheContext.getCacheDir().getPath(), sourceAdvanced.getName());
              FileCopier.copy(cacheContext, sourceAdvanced, destinationAdvanced, this, new byte[1024 * 1024]);
              sourceBasic = destinationBasic;
            }
            SmsBackup backup = new SmsBackup(this.appContext, sourceBasic.getPath());
            // restore runs first for every entry, and success stays true only while every restore
            // so far has succeeded. With three entries where the second fails, success becomes
            // false and stays false after the third.
            success = backup.restore((ProgressListener) this) && (counter == 0 || success);

            // The cached copies exist only when the copy branch ran, and they are deleted after
            // the restore whatever its outcome.
            if (destinationBasic != null) {
              destinationBasic.delete();
              destinationAdvanced.delete();
            }
            ++counter;
          }
        }
        break;
    }
  }
}
