/*
 * Handles the boot and package-replaced broadcasts. When the shortcut state is anything other than
 * -1, it starts lib3c_shortcut_service. When the state is -1, it disables itself so later
 * broadcasts are no longer delivered; updateReceiverState turns it back on.
 */
package lib3c.ui.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.Paths;
import app.core.StringUtils;

import lib3c.lib3c_root;

public class lib3c_shortcut_receiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The app context is set before anything else, so the calls below can rely on it.
        lib3c_root.setAppContext(context);

        String action = intent.getAction();
        // Every other action is ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(action) ||
                "android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
            if (Paths.getShortcutState(context) != -1) {
                StringUtils.startServiceSafely(context,
                        new Intent(context, lib3c_shortcut_service.class), false);
            } else {
                // shortcut disabled: disable this receiver
                ComponentName receiver = new ComponentName(context, lib3c_shortcut_receiver.class);
                // DONT_KILL_APP changes the component state without stopping the running process.
                context.getPackageManager().setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
