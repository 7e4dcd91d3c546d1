/*
 * A settings activity that shows preference fragments in a container, with an optional header pane
 * in a two-pane layout. attachBaseContext and onCreate prepare context, theme and window before
 * the first fragment is chosen from the intent or the layout. Preferences can be marked locked
 * behind a purchase, and further fragments are opened through showFragment. Activity and
 * permission results are forwarded to the handler registered with setResultHandler. The activity
 * also registers itself with lib3c_activity_control on start and unregisters on stop and destroy.
 */
package lib3c.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import app.core.ActivityResultHandler;
import app.core.AppLog;
import app.core.BaseActivity;
import app.core.BillingHelper;
import app.core.ByteUtils;
import app.core.CallbackRouter;
import app.core.ChangeListener;
import app.core.FragmentRunnable;
import app.core.IconUtils;
import app.core.LoadTask;
import app.core.Paths;
import app.core.PendingDialog;
import app.core.PermissionCallback;
import app.core.PermissionUtils;
import app.core.RefreshTask;
import app.core.SettingsFragment;
import app.core.SettingsHost;

import ccc71.sb.R;

import java.util.Set;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;

public class lib3c_ui_settings extends BaseActivity implements SettingsHost {
    public static final int DEFAULT_SELECTION = 0;
    /**
     * Filled by findPreferenceInGroup: each entry maps a string resource id to a two-element array
     * holding the group the preference was removed from and the preference itself.
     */
    public final SparseArray<Object> preferencesByKey = new SparseArray<>();
    /**
     * May be null; both result callbacks check for this or pass it through unchanged.
     */
    public ActivityResultHandler resultHandler;
    public final RefreshTask refreshTask = new RefreshTask(this, 8);

    public static void startLoadTask(Context context) {
        // execute runs the task asynchronously, so this returns before loading finishes.
        new LoadTask(2, context).execute(new Void[0]);
    }

    @Override
    public final void setResultHandler(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Only the first context to arrive sets the shared app context; later activities keep it.
        if (lib3c_root.appContext == null) {
            lib3c_root.setAppContext(base);
        }

        // The activity's base is the wrapped context, so resources read through this activity go
        // through the wrapper. The two helpers run only after the base is attached.
        super.attachBaseContext(IconUtils.wrapContext(base));

        IconUtils.initActivity(this);
        ByteUtils.attachActivity(this);
    }

    @Override
    public final void onHandlerStarted() {}

    @Override
    public final void onHandlerStopped() {}

    /**
     * A null sku means there is nothing to lock, and no listener is installed. Otherwise the
     * listener is always replaced, even when the title is left unmarked.
     */
    public final void lockPreference(Preference preference, final String sku, final ChangeListener changeListener) {
        if (sku == null) {
            return;
        }

        CharSequence rawTitle = preference.getTitle();
        String title;
        // A null title is treated as empty so the suffix check and concatenation work; an empty
        // title becomes a space followed by the locked text.
        if (rawTitle == null) {
            title = "";
        }
        else {
            title = rawTitle.toString();
        }

        final String locked = preference.getContext().getString(R.string.locked);
        // The suffix check appends the locked text at most once. For example, "Theme" becomes
        // "Theme (locked)", and a second call finds the suffix and leaves it alone.
        if (!title.endsWith(locked)) {
            String purchasePackage = BillingHelper.purchasePackage;
            // The title is marked when PermissionUtils reports unavailable, or when billing is
            // unsupported and the sku is not subscribed.
            if (!PermissionUtils.isAvailable(this)
                    || (!BillingHelper.isSupported(this) && !BillingHelper.isSubscribed(this, sku, true))) {
                title = title + " " + locked;
                preference.setTitle(title);
            }
        }

        preference.setOnPreferenceChangeListener(new CallbackRouter(22, this, sku, changeListener));
    }

    /**
     * keyId is a string resource holding the preference key. A key that is not on the screen is a
     * no-op.
     */
    public final void lockPreferenceById(PreferenceScreen ps, int keyId, String target, ChangeListener changeListener) {
        Resources res = getResources();
        final Preference p = ps.findPreference(res.getText(keyId));
        if (p == null)
            return;

        lockPreference(p, target, changeListener);
    }

    /**
     * Builds the fragment class named by the preference, passing the preference's extras as its
     * arguments and the caller as its target, then shows it with showFragment. It returns false
     * when any step throws, for example a null or unknown class name, and nothing is shown.
     */
    public final boolean openPreferenceFragment(SettingsFragment caller, final Preference preference) {
        final String title = preference.getFragment();
        if (title != null) {
            title.substring(title.lastIndexOf(".") + 1);
        }
        try {
            if (preference.peekExtras() == null) {
                preference.getExtras(); // creates and keeps the missing bundle
            }
            final Bundle args = preference.getExtras();

            // Instantiate the new Fragment
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), preference.getFragment());
            fragment.setArguments(args);
            // Request code 0 lets the new fragment reach the calling fragment through
            // getTargetFragment.
            fragment.setTargetFragment(caller, 0);
            showFragment(caller, fragment);
            return true;
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * This is a depth-first search. On the first call, pass a null preference so it is looked up
     * by the key's string; recursive calls pass the found preference down, so the lookup happens
     * once. It returns true after removing the preference from whichever group holds it directly
     * and recording that group in preferencesByKey.
     */
    public final boolean findPreferenceInGroup(PreferenceGroup group, int key, Preference preference) {
        if (preference == null) {
            preference = group.findPreference(getString(key));
        }
        if (preference != null && group != null) {
            // removePreference only succeeds for a direct child, so on failure the loop descends
            // into nested groups one level at a time.
            if (group.removePreference(preference)) {
                final Preference[] parents = {group, preference};
                preferencesByKey.put(key, parents);
                return true;
            }
            final int size = group.getPreferenceCount();
            for (int i = 0; i < size; ++i) {
                Preference p = group.getPreference(i);
                if (p instanceof PreferenceGroup) {
                    if (findPreferenceInGroup((PreferenceGroup) p, key, preference)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 10001 go to PendingDialog and then the registered handler, but
        // only when data is present; every other code goes to BillingHelper. super runs in all
        // cases.
        if (requestCode == 10001) {
            if (data != null) {
                PendingDialog.handleActivityResult(this, resultCode, data);
                final ActivityResultHandler handler = resultHandler;
                if (handler != null) {
                    handler.handleResult(data, true);
                }
            }
        }
        else {
            BillingHelper.onActivityResult(this, requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Any exception from the default back handling is swallowed, so a failed pop leaves the
        // activity on screen instead of crashing it.
        try {
            super.onBackPressed();
        } catch (Exception ignored) {
            // ignored
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getSupportActionBar() != null) {
            IconUtils.updateDecorView(getWindow().getDecorView());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(Paths.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme_Dark);

        IconUtils.applyTheme(this);

        // Subscriptions are refreshed only while BillingHelper.areAllLocked is false.
        if (! BillingHelper.areAllLocked) {
            BillingHelper.refreshSubscriptions(this, new PermissionCallback(3, this));
        }

        super.onCreate(savedInstanceState);

        IconUtils.setupWindow(this);

        setContentView(R.layout.lib3c_ui_settings);

        // Display the first fragment, if needed
        if (savedInstanceState == null) {
            // There are three cases. An explicit fragment class from the intent goes into the
            // container, plus the header in its pane if one exists. A two-pane layout without that
            // extra gets the header fragment plus a delayed callback. A single-pane layout shows
            // the header fragment in the container.
            String fragment = getIntent().getStringExtra(":android:show_fragment");
            if (fragment != null) {
                try {
                    // With initialize set to false, the class's static initializer does not run
                    // before the type check below rejects a non-fragment class.
                    final Class<?> cls = Class.forName(fragment, false, getClassLoader());
                    // only fragment classes may be instantiated from the intent
                    if (!Fragment.class.isAssignableFrom(cls)) {
                        throw new ClassCastException(fragment);
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // This needs a public no-argument constructor; if there is none, the exception
                    // is logged and no fragment is added.
                    Object fc = cls.getConstructor(null).newInstance(null);
                    ft.replace(R.id.settings_container, (Fragment) fc, cls.getSimpleName());
                    ft.commit();
                    // if there is a header pane, add the header fragment to it
                    if (findViewById(R.id.settings_header) != null) {
                        Fragment hf = new lib3c_header_fragment();
                        FragmentManager ohf = getSupportFragmentManager();
                        FragmentTransaction oht = ohf.beginTransaction();
                        oht.replace(R.id.settings_header, hf, "lib3c_header_fragment");
                        oht.commit();
                    }
                }
                catch (Exception e) {
                    Log.e("app.ui", "lib3c_ui_settings - failed to add fragment for " + fragment);
                }
            }
            else if (findViewById(R.id.settings_header) != null) {
                Fragment hf = new lib3c_header_fragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.settings_header, hf, "lib3c_header_fragment");
                ft.commit();
                // run the header fragment callback after a short delay
                Handler handler = new Handler(Looper.getMainLooper());
                // commit is asynchronous, so the callback is posted 150 ms later on the main
                // looper rather than run immediately after the transaction.
                handler.postDelayed(new FragmentRunnable(18, this, hf), 150L);
            }
            else {
                Fragment hf = new lib3c_header_fragment();
                FragmentManager ofm = getSupportFragmentManager();
                FragmentTransaction oft = ofm.beginTransaction();
                oft.replace(R.id.settings_container, hf, "lib3c_header_fragment");
                oft.commit();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.at_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // lib3c_activity_control.instance may be null, in which case there is no list to remove
        // this activity from.
        lib3c_activity_control activityControl = lib3c_activity_control.instance;
        if (activityControl != null) {
            activityControl.createdActivities.remove(this);
        }
        String purchasePackage = BillingHelper.purchasePackage;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Home acts as back and is reported as handled without calling super.
        if (id == android.R.id.home) {
            // we use home button as a back
            try {
                super.onBackPressed();
            } catch (Exception e) {
                // ignored
            }
            return true;
        }
        else if (id == R.id.menu_help) {
            String helpTopic = null;
            // The help page comes from the preference fragment currently in the container. If it
            // is not a preference fragment or returns null, a fixed default page is used. This
            // branch then falls through to super's return value.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.settings_container);
            if (f instanceof lib3c_preference_fragment) {
                helpTopic = ((lib3c_preference_fragment) f).getHelpUrl();
            }
            if (helpTopic == null) {
                helpTopic = "https://support.example/wp/?page_id=312";
            }
            IconUtils.openUrl(this, helpTopic);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result reaches PendingDialog together with the current handler, which may
        // be null.
        PendingDialog.handlePermissionsResult(grantResults, resultHandler);
    }

    @Override
    public final void onResume() {
        super.onResume();

        IconUtils.onResumeActivity(this);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // add it to the started activities list
        Set resumedActivities = lib3c_activity_control.runningActivities;
        // A finishing activity is not added to the started list; onStop reports every stop to
        // onActivityStopped.
        if (!this.isFinishing()) {
            lib3c_activity_control ac = lib3c_activity_control.instance;
            if (ac != null) {
                ac.startedActivities.add(this);
            }
        }

        if (getSupportActionBar() != null) {
            IconUtils.updateDecorView(getWindow().getDecorView());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        lib3c_activity_control.onActivityStopped(this);
    }

    /**
     * A fragment opened from the header pane clears the whole back stack and replaces the
     * container without recording history. This means picking another header swaps the detail page
     * instead of stacking it. Fragments opened from anywhere else, including a caller with no
     * view, are pushed onto the back stack under "ui_settings", so back returns to the previous
     * page.
     */
    public final void showFragment(SettingsFragment caller, Fragment frag) {
        // get parent to come up with correct fragment transaction
        FragmentManager f = getSupportFragmentManager();
        View view = caller.getView();
        ViewParent vp = view != null ? view.getParent() : null;
        if (vp instanceof View && ((View) vp).getId() == R.id.settings_header) {
            // replace top of stack
            final int count = f.getBackStackEntryCount();
            // popBackStackImmediate throws once state has been saved, so the pop is skipped then.
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
            if (count != 0 && !f.isStateSaved()) {
                f.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction ft = f.beginTransaction();
            ft.replace(R.id.settings_container, frag, frag.getClass().getSimpleName());
            ft.setReorderingAllowed(true);
            ft.commit();
        }
        else {
            FragmentTransaction ft = f.beginTransaction();
            ft.replace(R.id.settings_container, frag, frag.getClass().getSimpleName());
            // If the transaction forbids the back stack, it is never committed and the failure is
            // only logged.
            if (ft.isAddToBackStackAllowed()) {
                ft.addToBackStack("ui_settings");
                ft.setReorderingAllowed(true);
                ft.commit();
            } else {
                AppLog.fail("This FragmentTransaction is not allowed to be added to the back stack.");
            }
        }
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getTitle());
            bar.setDisplayOptions(14, 14);
            // Masking keeps the theme colour's RGB and reduces the alpha; for example, 0xFF336699
            // & 0x40ffffff gives 0x40336699.
            bar.setBackgroundDrawable(new ColorDrawable(Paths.getThemeColor() & 0x40ffffff));
        }
    }

    @Override
    public final void setTitle(int title) {
        // Only the app-name resource is rewritten, and only when billing is supported; for
        // example, the title becomes the app name followed by " Pro". Every other id passes
        // through unchanged.
        if (title == R.string.app_name && BillingHelper.isSupported(this)) {
            super.setTitle(getString(R.string.app_name) + " Pro");
        }
        else {
            super.setTitle(title);
        }
    }
}
