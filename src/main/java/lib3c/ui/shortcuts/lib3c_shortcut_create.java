/*
 * onCreate reads the intent: its action selects notification mode, "no.input" selects pick-only
 * mode, and an EXTRA_SHORTCUT_INTENT is kept as the shortcut being edited. The result is set to
 * cancelled first, and then BackupListTask builds the screen. refreshList rebuilds the adapter
 * from the current themes, edit mode and chosen id. A tap on a group calls select, which sets
 * RESULT_OK and finishes.
 */
package lib3c.ui.shortcuts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppPrefs;
import app.core.BackupListTask;
import app.core.BaseActivity;
import app.core.DatabasePrefsEditor;
import app.core.IconUtils;
import app.core.NavAdapter;
import app.core.NavGroup;
import app.core.SpinnerCallback;

import ccc71.sb.R;

import lib3c.ui.lib3c_shortcuts;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/**
 * Picks a shortcut group (lib3c_shortcuts). With the action ccc71.at.get.notif.shortcut it picks
 * the group of the shortcut notification: the choice is stored and lib3c_shortcut_service posts
 * the notification. Otherwise it answers a launcher shortcut for the group. Either way the result
 * carries the group id as "ccc71.shortcut.ID". The list is built by BackupListTask type 9.
 */
public class lib3c_shortcut_create extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, SpinnerCallback {
    public static final String ACTION_NOTIFICATION_SHORTCUT = "ccc71.at.get.notif.shortcut";

    /**
     * Built once, on first use, and shared by every instance; the synchronized getter guards this
     * lazy set-up.
     */
    private static NavGroup[] shortcutGroups;

    public lib3c_expandable_list_view listView;
    public AppCompatImageView editIcon;
    public ImageView colorButton;
    /** The shortcut being edited from the home screen, or null. */
    public Intent editIntent;
    public boolean notificationMode;
    public boolean useNavGroups;
    public boolean showThemes;
    public boolean pickOnly;
    public boolean allItems;
    public boolean showHidden;
    public boolean editMode;
    public int compact;
    public int listTheme;
    public int iconTheme;
    public int color;
    /** The group currently chosen, -1 for none. */
    public int shortcutId = -1;

    /** The shortcut groups of the app. */
    public static synchronized NavGroup[] getShortcutGroups() {
        if (shortcutGroups == null) {
            shortcutGroups = new lib3c_shortcuts().getAllShortcuts();
        }
        return shortcutGroups;
    }

    public static int[] getShortcutIds() {
        NavGroup[] groups = getShortcutGroups();
        // Uses the same order as getShortcutGroups, so ids[i] is the id of group i.
        int[] ids = new int[groups.length];
        for (int i = 0; i < groups.length; i++) {
            ids[i] = groups[i].id;
        }
        return ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        notificationMode = ACTION_NOTIFICATION_SHORTCUT.equals(intent.getAction());
        // Theme choices are offered only when picking the notification shortcut.
        showThemes = notificationMode;
        pickOnly = intent.getBooleanExtra("no.input", false);
        editIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Set before the list loads, so closing the screen without a choice reports cancellation.
        setResult(RESULT_CANCELED);
        new BackupListTask(this, intent).execute();
    }

    /** Builds the list again with the current theme and mode. */
    public void refreshList() {
        // Until listView is set, calls return without building anything.
        if (listView == null) {
            return;
        }
        // When useNavGroups is set, the navigation groups of IconUtils replace the shortcut
        // groups.
        NavGroup[] groups = useNavGroups ? IconUtils.navGroups : getShortcutGroups();
        // Edit mode is passed to the adapter only when the screen is not pick-only.
        NavAdapter adapter = new NavAdapter(this, null, groups, shortcutId, !pickOnly && editMode, false, listTheme, iconTheme);
        listView.setAdapter(adapter);
        // Every group is expanded after each rebuild, because a new adapter starts with its groups
        // collapsed.
        for (int i = 0; i < adapter.groups.length; i++) {
            listView.expandGroup(i);
        }
    }

    /** Answers the picked group and closes. */
    public void select(NavGroup group) {
        Intent result = new Intent();
        result.putExtra("ccc71.shortcut.ID", group.id);
        if (notificationMode) {
            // Stores the group id, plus the icon theme when themes are shown, commits, and only
            // then updates the receiver state.
            DatabasePrefsEditor editor = AppPrefs.getEditor();
            editor.putInt(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), group.id);
            if (showThemes) {
                editor.putInt("shortcut.icon.theme", iconTheme);
            }
            AppPrefs.commit(editor);
            lib3c_shortcut_service.updateReceiverState(this);
        } else {
            result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, IconUtils.getLaunchIntent(this, group));
            // When a group has no title, the app name is used as the shortcut label.
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, group.title != null ? group.title.toString() : getString(R.string.app_name));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Only NavGroup entries are selected; for anything else it returns false, so the list
        // handles the click as usual.
        Object group = parent.getExpandableListAdapter().getGroup(groupPosition);
        if (group instanceof NavGroup) {
            select((NavGroup) group);
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // the groups have no children
        return false;
    }

    /** The list theme drop-down. */
    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        // Choosing the theme already in use does not rebuild the list.
        if (position != listTheme) {
            listTheme = position;
            refreshList();
        }
    }

    /** The edit icon switches the edit mode of the list. */
    @Override
    public void onClick(View v) {
        if (v == editIcon) {
            editMode = !editMode;
            refreshList();
        }
    }
}
