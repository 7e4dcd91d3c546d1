/*
 * A sticky started service that refreshes the shortcut with Paths.updateShortcut and starts a
 * MultiTask each time it is started. Its static updateReceiverState keeps the boot receiver's
 * enabled state in line with the stored shortcut state, where -1 means disabled. In both cases it
 * then starts this service, so onStartCommand runs after every state change.
 */
package lib3c.ui.settings;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import app.core.MultiTask;
import app.core.Paths;
import app.core.StringUtils;

import lib3c.lib3c_root;

public class lib3c_shortcut_service extends Service {
    public static int enabledState = -1;

    /**
     * Call this after the shortcut setting changes. Both branches start the service with the same
     * arguments; only the receiver's enabled state differs.
     */
    public static void updateReceiverState(Context context) {
        if (Paths.getShortcutState(context) != -1) {
            // shortcut enabled: enable the receiver
            ComponentName receiver = new ComponentName(context, lib3c_shortcut_receiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            StringUtils.startServiceSafely(context,
                    new Intent(context, lib3c_shortcut_service.class), true);
        } else {
            // shortcut disabled: disable the receiver
            ComponentName receiver = new ComponentName(context, lib3c_shortcut_receiver.class);
            context.getPackageManager().setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            StringUtils.startServiceSafely(context,
                    new Intent(context, lib3c_shortcut_service.class), true);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted by the system may run before any activity has set the shared app
        // context, so it is filled in here only when still missing.
        if (lib3c_root.appContext == null) {
            lib3c_root.setAppContext(this);
        }

        Paths.updateShortcut(this);
        new MultiTask(6, this);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // this method again.
        return START_STICKY;
    }
}
