/*
 * Serves all four Wi-Fi buttons in one object, which is also the confirmation callback and the
 * thread body. run works in two phases told apart by done. With done null it does the root work
 * off the UI thread, stores the outcome and posts itself to the UI thread. The second pass then
 * reports and refreshes. Starting work therefore requires resetting done to null first.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import ccc71.sb.R;
import ccc71.sb.activities.main;

import java.io.File;

import lib3c.lib3c_root;

/**
 * Wi-Fi section buttons (root): 0 back up the device Wi-Fi files into wifi.zip, 1 remove the saved
 * networks once confirmed, 2 open the network file in an editor, 3 manage the backups. Backup and
 * clear run in the background, then the section is refreshed.
 */
public final class WifiClickListener implements View.OnClickListener, BooleanCallback, Runnable {
    public final PanelTask panel;
    public final int kind;
    /** Outcome of the background work, null while it runs. */
    public Boolean done;

    public WifiClickListener(PanelTask panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        main activity = (main) panel.target;
        WifiBackup wifi = (WifiBackup) panel.worker;
        switch (kind) {
            case 0:
                // Resetting done makes the new thread take the background branch instead of
                // repeating the last report.
                done = null;
                new Thread(this, "wifi-backup").start();
                break;
            case 1:
                new ConfirmDialog(activity, activity.getString(R.string.text_confirm_delete), this, true);
                break;
            case 2:
                if (!wifi.hasWifiConfig()) {
                    DocumentFileFactory.showMessage(activity, R.string.text_not_available);
                    break;
                }
                try {
                    // configIndex picks which of the candidate network files is in use.
                    String path = ((String[]) wifi.configPaths)[(Integer) wifi.configIndex];
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(uri, "text/xml");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.w("3c.sb", "No editor for the Wi-Fi networks", e);
                    DocumentFileFactory.showMessage(activity, R.string.text_not_available);
                }
                break;
            // Kind 3 and any other value open the backups list in manage mode.
            default:
                new WifiBackupsDialog(panel, false).show();
                break;
        }
    }

    /** Answer to the clear confirmation. */
    @Override
    public void onResult(boolean confirmed) {
        // A refusal starts nothing.
        if (confirmed) {
            done = null;
            new Thread(this, "wifi-clear").start();
        }
    }

    @Override
    public void run() {
        main activity = (main) panel.target;
        if (done == null) {
            // in the background
            WifiBackup wifi = (WifiBackup) panel.worker;
            boolean ok = false;
            // Without a config file, both actions report failure.
            if (wifi.hasWifiConfig()) {
                if (kind == 0) {
                    ok = wifi.createBackup(null);
                } else {
                    ok = lib3c_root.rootRemove(((String[]) wifi.configPaths)[(Integer) wifi.configIndex], false);
                }
            }
            done = ok;
            // Posting this same object back runs the UI branch, because done is now set.
            activity.runOnUiThread(this);
            return;
        }
        // Unboxes done, which the background phase set. A successful backup also creates a
        // MultiTask of kind 8 for the panel, even when the activity is closing.
        if (kind == 0 && done) {
            new MultiTask(8, new PanelHolder(panel));
        }
        if (activity.isFinishing()) return;
        DocumentFileFactory.showMessage(activity, done ? R.string.text_op_success : R.string.text_op_failed);
        main.initWifiSection(activity);
    }
}
