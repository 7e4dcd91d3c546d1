package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import ccc71.sb.R;

/**
 * The entries (NavGroup) of the navigation drawer or of the shortcut picker. An entry has no
 * children; the one with selectedId is highlighted. theme: -1 tablet, 0/1 compact dark/light,
 * 3 compact large, 2 normal, 4 large (larger text for larger themes).
 */
public final class NavAdapter extends BaseExpandableListAdapter {
    /** The list theme last used. */
    public static int mode;

    public final Context context;
    public final ExpandableListView listView;
    public final NavGroup[] groups;
    public final int selectedId;
    public final boolean editable;
    public final boolean navigation;
    public final int theme;
    public final int iconTheme;
    public boolean navigationMode;
    public boolean enabled = true;

    public NavAdapter(Context context, ExpandableListView listView, NavGroup[] groups, int selectedId, boolean editable, boolean navigation, int theme, int iconTheme) {
        this.context = context;
        this.listView = listView;
        this.groups = groups != null ? groups : new NavGroup[0];
        this.selectedId = selectedId;
        this.editable = editable;
        this.navigation = navigation;
        this.theme = theme;
        this.iconTheme = iconTheme;
        mode = theme;
    }

    /** The entries with these ids (unknown ids are left out). */
    public NavAdapter(Context context, ExpandableListView listView, int[] ids, boolean showHidden, boolean editable, boolean navigation, int theme, int iconTheme) {
        this(context, listView, findGroups(context, ids), -1, editable, navigation, theme, iconTheme);
    }

    private static NavGroup[] findGroups(Context context, int[] ids) {
        IconUtils.loadGroups(context);
        ArrayList<NavGroup> list = new ArrayList<>();
        if (ids != null) {
            for (int id : ids) {
                NavGroup group = IconUtils.getGroup(id);
                if (group != null) {
                    list.add(group);
                }
            }
        }
        return list.toArray(new NavGroup[0]);
    }

    /** Redraws the navigation drawer of the activity, if it has one. */
    public static void refresh(Activity activity) {
        View view = activity.findViewById(R.id.left_drawer);
        if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() instanceof NavAdapter) {
            ((NavAdapter) ((ExpandableListView) view).getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups[groupPosition].id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NavGroup group = groups[groupPosition];
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme == 3 || theme == 4 ? 20 : 16);
        view.setText(group.title);
        view.setCompoundDrawablesWithIntrinsicBounds(group.icon, 0, 0, 0);
        view.setBackgroundColor(group.id == selectedId ? 0x403399ff : Color.TRANSPARENT);
        view.setEnabled(enabled);
        view.setTag(group);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
