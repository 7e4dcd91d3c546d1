/*
 * Stand-in for Google's sign-in service (Google Play services' GoogleSignIn and its OAuth tokens),
 * which is not on this machine. Signing in completes at once with an account of the device
 * (AccountManager, type com.google), else with the account named by the preference
 * "google_sign_in_account" of this stand-in's preference file (default "user@localhost"); the
 * account is remembered until signOut. Requests are authorised with a plain bearer token that no
 * Google server would accept: the Drive server used here is a local stand-in.
 */
package host.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.HttpRequestInitializer;

public final class GoogleSignInService {
    public static final String ACCOUNT_TYPE = "com.google";
    public static final String PREFS = "google_sign_in_stand_in";
    public static final String KEY_SIGNED_IN = "signed_in_account";
    public static final String KEY_DEFAULT_ACCOUNT = "google_sign_in_account";

    private GoogleSignInService() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The account signed in earlier, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        if (context == null) {
            return null;
        }
        String name = prefs(context).getString(KEY_SIGNED_IN, null);
        return name != null ? account(name) : null;
    }

    /** Signs in: the first Google account of the device, else the stand-in's default account. */
    public static GoogleSignInAccount signIn(Context context) {
        String name = null;
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            if (accounts.length != 0) {
                name = accounts[0].name;
            }
        } catch (SecurityException e) {
            // no access to the device's accounts: the default account is used
        }
        if (name == null) {
            name = prefs(context).getString(KEY_DEFAULT_ACCOUNT, "user@localhost");
        }
        prefs(context).edit().putString(KEY_SIGNED_IN, name).apply();
        return account(name);
    }

    public static void signOut(Context context) {
        prefs(context).edit().remove(KEY_SIGNED_IN).apply();
    }

    /** Authorises each request of the signed-in account with the stand-in's bearer token. */
    public static HttpRequestInitializer credential(final GoogleSignInAccount account) {
        // The token comes from the e-mail alone and is never fetched, refreshed or limited to
        // scopes, unlike GoogleAccountCredential, which asks the device for an OAuth token for the
        // requested scopes.
        final String token = "stand-in-" + account.getEmail();
        return request -> request.getHeaders().setAuthorization("Bearer " + token);
    }

    private static GoogleSignInAccount account(String name) {
        return GoogleSignInAccount.fromAccount(new Account(name, ACCOUNT_TYPE));
    }
}
