/*
 * Click handler that first checks the section's permissions. If all are granted, it runs
 * initSection at once. Otherwise it registers a one-shot result launcher under a per-code key,
 * launches the request, and sets the section up again when the answer comes, whether granted or
 * not. initSection skips a finishing activity, so no setup runs on a closing screen.
 */
package app.core;

import android.Manifest;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

import ccc71.sb.activities.main;

import java.util.Map;

/**
 * The "no permission" warning of a main screen section: asks the section's permissions (code 0
 * contacts, 1 calendar, 2 call log, 3 SMS), then sets the section up again.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final main activity;
    public final int code;

    public PermissionClickListener(main activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    public String[] getPermissions() {
        switch (code) {
            case 0:
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            case 1:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case 2:
                return new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
            default:
                // Any code other than 0 to 2 is handled as SMS, with read permission only.
                return new String[]{Manifest.permission.READ_SMS};
        }
    }

    public void initSection() {
        if (activity.isFinishing()) {
            return;
        }
        switch (code) {
            case 0:
                activity.initContactSection();
                break;
            case 1:
                activity.initCalendarSection();
                break;
            case 2:
                activity.initCallLogSection();
                break;
            default:
                activity.initSmsSection();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String[] permissions = getPermissions();
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission must be granted; a single denial sends the click down the request
            // path.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            initSection();
            return;
        }
        // A one-element array lets the lambda reach its own launcher, which is not yet assigned
        // when the lambda is created.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registers on the registry directly, since registerForActivityResult only works before
        // the activity is started. The key includes the code, so each section has its own
        // launcher.
        launcher[0] = activity.getActivityResultRegistry().register("sb.permissions." + code,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // This registration is not tied to a lifecycle, so it is removed on the first
                    // answer; the section is set up again even when permissions were denied.
                    launcher[0].unregister();
                    initSection();
                });
        launcher[0].launch(permissions);
    }
}
