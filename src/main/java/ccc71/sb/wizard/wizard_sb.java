/*
 * Hosts the first-run wizard fragment in the activity's content view and passes the intent's skip
 * flag to it as an argument.
 */
package ccc71.sb.wizard;

import android.os.Bundle;

import app.core.BaseActivity;
import app.core.NetworkWizardFragment;

/**
 * First-run wizard, started by main while the "sb_wizard" preference is true: intro, backup
 * folder and permissions pages (NetworkWizardFragment), which clear the preference at the end.
 * An intent extra "skip" opens it on the backup folder page.
 */
public class wizard_sb extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the tagged
        // fragment, so adding another would stack two wizards.
        if (savedInstanceState == null) {
            NetworkWizardFragment wizard = new NetworkWizardFragment();
            Bundle args = new Bundle();
            // skip defaults to false when the starting intent has no such extra.
            args.putBoolean("skip", getIntent().getBooleanExtra("skip", false));
            wizard.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, wizard, "wizard")
                    .commit();
        }
    }
}
