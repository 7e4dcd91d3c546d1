package ccc71.sb.prefs;

import lib3c.ui.settings.lib3c_ui_settings;

/** The app's settings screen: the shared settings screen with the app's headers (lib3c_app_settings). */
public class ui_settings extends lib3c_ui_settings {
}
