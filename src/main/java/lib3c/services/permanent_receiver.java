/*
 * Base boot-time receiver that decides, through subclass hooks, whether a companion service must
 * run. On boot or after the app package is replaced, onReceive starts the service when it is
 * required and otherwise disables its own component. updateServiceState is called by
 * permanent_service itself; it also switches this receiver back on when the service is needed, or
 * stops the service when it is not.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.StringUtils;

import lib3c.lib3c_root;

public abstract class permanent_receiver extends BroadcastReceiver
{
	public abstract Class getServiceClass();
	public abstract boolean isServiceRequired();
	
	/**
	 * Enabled state is changed with DONT_KILL_APP so the running process, including the calling
	 * service, is not killed.
	 */
	public final void updateServiceState(permanent_service service) {
		if (isServiceRequired()) {
			// restart service in background
			StringUtils.startServiceSafely(service, new Intent(service, getServiceClass()), false);
			// enable this receiver
			service.getPackageManager().setComponentEnabledSetting(new ComponentName(service, getClass()),
		                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
		                        PackageManager.DONT_KILL_APP);
		} else {
			service.stopService(new Intent(service, getServiceClass()));
			// disable this receiver
			service.getPackageManager().setComponentEnabledSetting(new ComponentName(service, getClass()),
		                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
		                        PackageManager.DONT_KILL_APP);
		}
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (lib3c_root.appContext == null) lib3c_root.setAppContext(context);

		String action = (intent != null) ? intent.getAction():null;
		// A null intent gives a null action and returns here, as does any action other than these
		// two.
		if (!"android.intent.action.BOOT_COMPLETED".equals(action) && !"android.intent.action.MY_PACKAGE_REPLACED".equals(action)) return;
		// make sure service is running
		if (isServiceRequired()) {
			StringUtils.startServiceSafely(context, new Intent(context, getServiceClass()), false);
		} else {
			// not required, disable this receiver
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()),
		                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
		                        PackageManager.DONT_KILL_APP);		
		}
	}		
}
