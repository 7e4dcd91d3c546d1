package app.core;

import androidx.appcompat.app.ActionBarDrawerToggle;

/** An activity with a navigation drawer (drawer_layout, left_drawer) that can be removed. */
public abstract class RefreshActivity extends BaseActivity {
    /** Toggle of the navigation drawer; null once the drawer is removed. */
    public ActionBarDrawerToggle drawerHelper;
}
