/*
 * Runs the support page's actions for the kind given when the listener is made, using the
 * fragment's activity as context. The document actions go through the fragment's
 * startActivityForResult, so the picked file comes back to that fragment with the matching request
 * code. A click before the fragment has an activity, or with an unknown kind, returns false.
 */
package app.core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import ccc71.sb.R;

import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.lib3c_help_fragment;

/**
 * Actions of the support page, by kind: 0 import settings (pick a file, request 1354), 1 show the
 * version, 2 send a support request, 3 export settings (create a file, request 1355). The picked
 * files come back in lib3c_help_fragment.onActivityResult.
 */
public final class SupportActionListener implements Preference.OnPreferenceClickListener {
    public final lib3c_help_fragment fragment;
    public final int kind;

    public SupportActionListener(lib3c_help_fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity is null while the fragment is not attached; returning false leaves the click
        // unhandled.
        if (activity == null) {
            return false;
        }
        switch (kind) {
            case 0: {
                // Any openable file type may be picked; what the file holds is checked only where
                // the result is read.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                return pick(activity, intent, 1354);
            }
            case 1: {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.app_name)
                        .setMessage(activity.getString(R.string.support_version) + ": " + lib3c_versioning.getInstalledVersion())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            }
            case 2:
                // The activity is passed twice: once as the context and once as the second owner
                // that SupportInfoTask takes.
                new SupportInfoTask(activity, activity.getString(R.string.text_request_support), activity).execute();
                return true;
            case 3: {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/zip");
                // The suggested name is the package name plus a suffix: package "x.y" gives
                // "x.y_settings.zip".
                intent.putExtra(Intent.EXTRA_TITLE, activity.getPackageName() + "_settings.zip");
                return pick(activity, intent, 1355);
            }
            default:
                return false;
        }
    }

    /**
     * Starts the picker from the fragment rather than from the activity, so the result arrives in
     * the fragment's onActivityResult. With no app to handle the intent, a toast is shown instead.
     * It returns true in both cases, so the click always counts as handled.
     */
    private boolean pick(FragmentActivity activity, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            DocumentFileFactory.showToast(activity, R.string.text_not_available);
        }
        return true;
    }
}
