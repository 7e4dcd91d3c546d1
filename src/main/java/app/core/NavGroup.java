package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import lib3c.lib3c_root;

/**
 * A shortcut / navigation entry: a screen of this app (activity class) or of another app
 * ("package/activity class"). targetId is the entry opened by it and sectionId the section it
 * opens in the navigation drawer (-1 for none).
 */
public final class NavGroup {
    public final int id;
    public final int targetId;
    public final int sectionId;
    public final Class<?> activityClass;
    public final String component;
    public final int icon;
    public final int notifIcon;
    public final int titleId;
    public final int labelId;
    public final int darkIcon;
    public final int lightIcon;
    public CharSequence title;
    public boolean expanded;

    /** An entry opening another app's activity, "package/activity class". */
    public NavGroup(int id, String component) {
        this(id, null, component, 0, 0, 0, 0, 0);
        int dot = component.lastIndexOf('.');
        this.title = dot != -1 ? component.substring(dot + 1) : component;
    }

    /** An entry opening one of this app's activities, with its icons and texts. */
    public NavGroup(int id, Class<?> activityClass, int icon, int titleId, int labelId, int darkIcon, int lightIcon) {
        this(id, activityClass, null, icon, titleId, labelId, darkIcon, lightIcon);
    }

    private NavGroup(int id, Class<?> activityClass, String component, int icon, int titleId, int labelId, int darkIcon, int lightIcon) {
        this.id = id;
        this.targetId = id;
        this.sectionId = id;
        this.activityClass = activityClass;
        this.component = component;
        this.icon = icon;
        this.notifIcon = darkIcon;
        this.titleId = titleId;
        this.labelId = labelId;
        this.darkIcon = darkIcon;
        this.lightIcon = lightIcon;
        Context context = lib3c_root.getAppContext();
        if (context != null && titleId != 0) {
            this.title = context.getString(titleId);
        }
    }

    /** The intent opening this entry's screen, or null when it names nothing. */
    public Intent getIntent(Context context) {
        if (activityClass != null) {
            return new Intent(context, activityClass);
        }
        if (component != null && component.indexOf('/') != -1) {
            ComponentName name = ComponentName.unflattenFromString(component);
            if (name != null) {
                return new Intent(Intent.ACTION_MAIN).setComponent(name);
            }
        }
        return null;
    }
}
