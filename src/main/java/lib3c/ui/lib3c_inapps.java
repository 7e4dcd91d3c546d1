/*
 * In-app configuration on a subscription model with three ID strings: ad removal, advanced theming
 * and multiple backups. getAllIDs lists exactly these three, and each has its own getter. Every
 * other feature getter returns null.
 */
package lib3c.ui;

import app.core.InAppConfig;

public class lib3c_inapps implements InAppConfig {
	
	

	private static final String IA_REMOVE_ADS = "remove_ads_id";
	private static final String IA_ADV_THEMING = "advanced_theming";
	private static final String IA_MULTI_BACKUPS = "multi_backups";

	@Override
	public String getProID() {
		return "ccc71.at";
	}

	@Override
	public int[] subscriptionContent() {
		return new int[]{ 
				0,
				1,
				8
		};
	}
	
	@Override
	public int[] subscriptionContentExtra() {
		return new int[]{ 
		};
	}

	@Override
	public boolean isSubscribeModel() {
		// Always true here, used together with the subscription content arrays above.
		return true;
	}

	/**
	 * From here down to getFileMultiSelectID every getter returns null, so callers get no ID for
	 * any of these features.
	 */
	public String getRateID() {
		return null;
	}

	public String getAppsInstall() {
		return null;
	}

	public String getTrim() {
		return null;
	}

	public String getCleanSystem() {
		return null;
	}

	public String getBoost() {
		return null;
	}

	public String getPercentMV() {
		return null;
	}

	public String getChargerConfig() {
		return null;
	}

	public String getFullRecordingID() {
		return null;
	}

	public String getAutoKillID() {
		return null;
	}

	public String getMultiSDLinksID() {
		return null;
	}

	public String getBuildPresetsID() {
		return null;
	}

	public String getMultiApps() {
		return null;
	}

	public String getAutoMarkers() {
		return null;
	}

	public String getMultiSchedules() {
		return null;
	}

	public String getMultiLimits() {
		return null;
	}

	public String getMultiNotifs() {
		return null;
	}

	public String getWidgetsID() {
		return null;
	}

	public String getMultiBatteries() {
		return null;
	}

	public String getManageTabsID() {
		return null;
	}

	public String getMultiProfiles() {
		return null;
	}

	public String getMultiOverlays() {
		return null;
	}

	public String getSortApps() {
		return null;
	}

	public String getMultiWatches() {
		return null;
	}

	public String getSecondaryBackupID() {
		return null;
	}

	public String getFileMultiSelectID() {
		return null;
	}
	
	/**
	 * Lists the same three constants that the getters below return, so adding an ID means updating
	 * both places.
	 */
	@Override
	public String[] getAllIDs() {
		return new String[]{
			IA_REMOVE_ADS,
			IA_ADV_THEMING,
			IA_MULTI_BACKUPS,
		};
	}
	
	@Override
	public String getAdsRemovalID() {
		return IA_REMOVE_ADS;
	}
	
	@Override
	public String getAdvancedThemeID() {
		return IA_ADV_THEMING;
	}

	@Override
	public String getMultiBackups() {
		return IA_MULTI_BACKUPS;
	}
}
