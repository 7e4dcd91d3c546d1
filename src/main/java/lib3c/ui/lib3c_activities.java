/*
 * Activity provider with no main or popup activity class, returning null for both, and with empty
 * init hooks.
 */
package lib3c.ui;

import app.core.ActivityProvider;
import app.core.SettingsHost;

public class lib3c_activities implements ActivityProvider {

	@Override
	public Class<?> getMainActivityPopupClass() {
		return null;
	}

	@Override
	public Class<?> getMainActivityClass() {
		return null;
	}

	@Override
	public void postInit(SettingsHost settings) {
		
	}

	@Override
	public void initBackground(SettingsHost settings) {
		
	}

}
