/*
 * Base activity whose content sits inside a drawer layout. setContentView inflates the caller's
 * layout into the drawer content, wires the drawer list's group clicks and a toggle, then loads
 * the navigation groups and starts a BackupListTask. onPostCreate syncs the toggle, and menu
 * clicks go to the toggle before the superclass.
 */
package app.core;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.lang.ref.WeakReference;

import ccc71.sb.R;

import lib3c.ui.widgets.lib3c_drawer_layout;

/** An activity with a navigation drawer (drawer_layout, left_drawer) that can be removed. */
public abstract class RefreshActivity extends BaseActivity {
    /** Toggle of the navigation drawer; null once the drawer is removed. */
    public ActionBarDrawerToggle drawerHelper;

    /** Puts the layout into the drawer's content and fills the drawer with the navigation groups. */
    @Override
    public void setContentView(int layoutResID) {
        // The drawer frame must be set first, so that drawer_content exists for the inflate below.
        super.setContentView(R.layout.lib3c_drawer);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.drawer_content));
        applyButtonResources();
        lib3c_drawer_layout drawer = findViewById(R.id.drawer_layout);
        ExpandableListView list = findViewById(R.id.left_drawer);
        // The listener and the task reach the activity only through a WeakReference.
        list.setOnGroupClickListener(new NavGroupClickListener(new WeakReference<>(this), list, drawer));
        drawerHelper = new ActionBarDrawerToggle(this, drawer, R.string.text_nav_open, R.string.text_nav_close);
        drawer.addDrawerListener(drawerHelper);
        IconUtils.loadGroups(this);
        new BackupListTask(this, new WeakReference<>(this), list).execute();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerHelper is still null when setContentView was never called, so the sync is skipped
        // then.
        if (drawerHelper != null) {
            drawerHelper.syncState();
        }
    }

    /** The home button opens and closes the drawer. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click the toggle consumes stops there; any other click goes to the superclass.
        return (drawerHelper != null && drawerHelper.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
