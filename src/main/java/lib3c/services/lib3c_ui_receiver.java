/*
 * Broadcast receiver that runs registered callbacks by intent action; on a "recreate" action it
 * first clears a billing check flag through reflection and recreates all running activities.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BillingHelper;
import app.core.BooleanCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import lib3c.ui.activities.lib3c_activity_control;

public class lib3c_ui_receiver extends BroadcastReceiver
{
	/**
	 * Maps an action string to a BooleanCallback; onReceive looks up the incoming action here and
	 * calls the match with true.
	 */
	public static final HashMap receivers = new HashMap();
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent == null) return;
			
		String action = intent.getAction();
		if ("recreate".equals(action)) {
			// Any failure in these reflective steps is swallowed, so the callback lookup below
			// still runs.
			try {
				String key = BillingHelper.key;
				Field keyChecked = BillingHelper.class.getDeclaredField("keyChecked");
				keyChecked.setAccessible(true);
				keyChecked.set(null, null);
				Set activities = lib3c_activity_control.runningActivities;
				Method m = lib3c_activity_control.class.getDeclaredMethod("recreateAll");
				m.invoke(null);
			} catch (Exception e) {
			}
		}
		
		BooleanCallback cb = (BooleanCallback) receivers.get(action);
		if (cb != null) cb.onResult(true);
	}
}
