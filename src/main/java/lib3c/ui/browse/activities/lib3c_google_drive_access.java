/*
 * Builds the Drive client and stores it in GoogleDriveFile.drive. GoogleSignIn reuses the last
 * signed-in account when there is one; otherwise it opens this activity. Its onCreate asks
 * GoogleSignInService to sign in and hands a returned account to a Dispatcher; onSignedIn then
 * sets the client, returns the email as authAccount and finishes. reportError drops the client
 * after an authorisation failure. Every path builds through buildDrive, so without the root URL
 * preference the client is null.
 */
package lib3c.ui.browse.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.core.AppPrefs;
import app.core.BaseActivity;
import app.core.Dispatcher;
import app.core.GoogleDriveFile;

import ccc71.sb.R;

import host.signin.GoogleSignInService;

import lib3c.lib3c_root;

/**
 * Signs in to Google Drive and makes the Drive client of GoogleDriveFile. The client talks to the
 * server named by the preference ROOT_URL_KEY; without it there is no client (drive stays null).
 */
public class lib3c_google_drive_access extends BaseActivity {
    /** Preference holding the root URL of the Drive server. */
    public static final String ROOT_URL_KEY = "google_drive_root_url";

    /**
     * Makes the Drive client when an account is already signed in. Otherwise, with an activity,
     * opens this screen to sign in; without one (a background call) nothing more happens.
     */
    public static void GoogleSignIn(Activity activity) {
        // Without an activity, the application context is used for the account lookup and the
        // client's name.
        Context context = activity != null ? activity : lib3c_root.getAppContext();
        GoogleSignInAccount account = GoogleSignInService.getLastSignedInAccount(context);
        if (account != null) {
            // An existing account is reused without showing anything; drive can still become null
            // when the root URL is unset.
            GoogleDriveFile.drive = buildDrive(context, account);
            return;
        }
        if (activity != null) {
            activity.startActivity(new Intent(activity, lib3c_google_drive_access.class));
        }
    }

    /** Told the signed-in account: the Drive client is made and the screen answers it. */
    public static void onSignedIn(lib3c_google_drive_access activity, GoogleSignInAccount account) {
        GoogleDriveFile.drive = buildDrive(activity, account);
        // The email goes back under authAccount to whoever started this screen.
        activity.setResult(RESULT_OK, new Intent().putExtra("authAccount", account.getEmail()));
        activity.finish();
    }

    /** Told a Drive call failed: logged; a lost authorisation makes the next call sign in again. */
    public static void reportError(Exception e) {
        Log.e("3c.drive", "Drive call failed", e);
        if (e instanceof UserRecoverableAuthIOException) GoogleDriveFile.drive = null;
    }

    /** A Drive client for account, on the server of the ROOT_URL_KEY preference; null when it is not set. */
    public static Drive buildDrive(Context context, GoogleSignInAccount account) {
        // no default: the sign-in is a stand-in, so Google's own server is never called
        String rootUrl = AppPrefs.getPrefs().getString(ROOT_URL_KEY, null);
        if (rootUrl == null) return null;
        // The credential comes from GoogleSignInService for this account, the root URL replaces
        // the library's default, and the app's name is sent as the application name.
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), GoogleSignInService.credential(account))
                .setRootUrl(rootUrl)
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CANCELED is set first, so leaving before a sign-in completes reports a cancel;
        // onSignedIn replaces it with OK.
        setResult(RESULT_CANCELED);
        GoogleSignInAccount account = GoogleSignInService.signIn(this);
        if (account != null) {
            new Dispatcher(0, this).accept(account);
        } else {
            // With no account, the screen closes at once with that cancel result.
            finish();
        }
    }
}
