/*
 * Settings hooks that only point at this app's settings header XML, its string resource class and
 * its settings activity; the import, cache, support-file and widget-export hooks do nothing.
 */
package lib3c.ui;

import android.content.Context;

import app.core.SettingsHooks;
import app.core.ProgressTracker;
import app.core.SupportFileSet;

import ccc71.sb.prefs.ui_settings;

public class lib3c_app_settings implements SettingsHooks {
	@Override
	public void updateImportedSettings(Context context, String fullPath, String fileName) {
		
		
	}

	@Override
	public void clearCache(Context context) {


	}
	
	@Override
	public void addSupportFiles(Context context, SupportFileSet set, String type, ProgressTracker tracker) {
	}

	@Override
	public void exportWidgets(Context context) {
	}

	@Override
	public int getHeaderId() {
		return ccc71.sb.R.xml.at_hcs_headers;
	}
	
	public Class<?> getStringClass() {
		return ccc71.sb.R.string.class;
	}
	
	@Override
	public Class<?> getSettingsActivity()
	{
		return ui_settings.class;
	}
	
}
