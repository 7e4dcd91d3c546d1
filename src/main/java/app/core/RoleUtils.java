/*
 * Static helpers that check and request the default-SMS role. Each RoleManager call is guarded by
 * the API 29 check and by a null check on the manager.
 */
package app.core;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

/**
 * The default-SMS role. From API 29 it is a RoleManager role; before, the default SMS app is
 * changed through Telephony's ACTION_CHANGE_DEFAULT screen.
 */
public final class RoleUtils {
    private RoleUtils() {
    }

    /** True when this app holds the SMS role. */
    public static boolean isRoleHeld(RoleManager roleManager) {
        // Before API 29, or without a manager, this is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_SMS);
    }

    /** True when the device offers the SMS role. */
    public static boolean isRoleAvailable(RoleManager roleManager) {
        // Short-circuit order keeps RoleManager from being touched on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_SMS);
    }

    /** The intent asking the user to give this app the SMS role, for startActivityForResult. */
    public static Intent createRoleRequestIntent(RoleManager roleManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && roleManager != null) {
            return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        }
        // Fallback for releases before API 29 or for a null manager.
        return new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
    }
}
