/*
 * Handles clicks on the groups of a navigation drawer's expandable list, and swallows them while
 * the adapter is disabled. A group that has children, has no section id or has no adapter toggles
 * its expanded flag. It stores the new state in a comma-separated preference of group positions,
 * then returns false so the list performs its own expand or collapse. A childless group with a
 * section instead opens that section, refreshes the adapter, selects the group and closes the
 * drawer.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.ui.widgets.lib3c_drawer_layout;

public final class NavGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    public final WeakReference activityRef;
    public final ExpandableListView listView;
    public final lib3c_drawer_layout drawerLayout;


    public NavGroupClickListener(WeakReference activity, ExpandableListView listView, lib3c_drawer_layout drawer)
    {
        this.activityRef = activity;
        this.listView = listView;
        this.drawerLayout = drawer;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id)
    {
        // The activity is held weakly; once it is gone the click is not handled here and false
        // lets the list act on it.
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            NavAdapter wrapper = (NavAdapter) expandableListView.getExpandableListAdapter();
            if (wrapper != null && wrapper.enabled == false) {
                // Returning true consumes the click, so the list neither expands nor collapses the
                // group.
                return true;
            }

            NavGroup group = (NavGroup) view.getTag();
            if (group == null || group.sectionId == -1 ||
                    wrapper == null || wrapper.getChildrenCount(groupPosition) != 0)
            {
                if (group != null) {
                    // toggle expand state
                    group.expanded = !group.expanded;

                    // update prefs
                    SettingsStore settingsStore = AppPrefs.getSettings();
                    String prefstring = "";
                    String expandedPositions = settingsStore.getString("PREFS.NAV.BAR.HIDDEN.EXPANDED", "");
                    if (group.expanded)
                    {
                        if (expandedPositions.length() != 0) {
                            expandedPositions = expandedPositions.concat(",");
                        }
                        // Appends without checking for an existing entry, e.g. "1" plus position 4
                        // gives "1,4".
                        prefstring = expandedPositions + groupPosition;
                    }
                    else if (expandedPositions.contains(","))
                    {
                        // Removes the first matching position, e.g. "1,3" collapsing group 3 gives
                        // "1"; with no comma prefstring stays empty, so a single stored entry is
                        // cleared whichever group collapses.
                        ArrayList<String> positions = new ArrayList<>(Arrays.asList(expandedPositions.split(",")));
                        positions.remove(String.valueOf(groupPosition));
                        prefstring = TextUtils.join(",", positions);
                    }
                    AppPrefs.putString("PREFS.NAV.BAR.HIDDEN.EXPANDED", prefstring);
                }
                return false;
            }
            NavHelper.openGroup(activity, group.sectionId);
            // Zero window animations and a 0,0 pending transition suppress transition effects
            // while the section opens.
            activity.getWindow().setWindowAnimations(0);
            activity.overridePendingTransition(0, 0);
            NavAdapter.refresh(activity);
            this.listView.setSelectedGroup(groupPosition);
            this.drawerLayout.closeDrawerFor(this.listView);
        }
        return false;
    }
}
