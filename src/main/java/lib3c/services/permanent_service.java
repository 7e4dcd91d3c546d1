/*
 * Base service that keeps itself alive while its paired receiver says it is needed. onStartCommand
 * asks isServiceRequired, which builds the receiver from getReceiverClass and queries it. If the
 * service is needed, onStartCommand runs onServiceRequired and stays sticky; otherwise it stops
 * and has the receiver disable itself. onDestroy and onTaskRemoved both call scheduleRestart,
 * which sets a one-second alarm to start the service again while it is still required.
 */
package lib3c.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.core.StringUtils;
import app.core.Paths;

import lib3c.lib3c_root;

public abstract class permanent_service extends Service  {
	@Override
	public final IBinder onBind(Intent arg0) {
		return null;
	}

	public final void scheduleRestart() {
		if (isServiceRequired()) {
			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

			// Restart service in 1 second
			PendingIntent restartIntent  = PendingIntent.getService(this, 1, new Intent(this, getClass()), PendingIntent.FLAG_IMMUTABLE);
			long t = 1 * 1000;
			try {
				// From Android 12 exact alarms may be refused, so an inexact while-idle alarm is
				// used when exact scheduling is not allowed.
				if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
					if (alarmManager.canScheduleExactAlarms())
						alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + t, restartIntent);
					else
						alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + t, restartIntent);					
				} else {
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + t, restartIntent);
				}
			} catch (Exception e) {
				// Cannot do more, so just go down...
				Paths.log("Cannot reschedule needed service restart");
				Paths.logException(e, true);
				Log.w("3c.services", "Cannot reschedule needed service restart.", e);
			}
		} else {
			onServiceNotRequired();
		}
	}

	public abstract Class getReceiverClass();
    public final boolean isServiceRequired() {
        try {
            // The receiver class needs a public no-argument constructor; any failure here counts
            // as not required.
            permanent_receiver receiver = (permanent_receiver) getReceiverClass().newInstance();
            return receiver.isServiceRequired();
        } catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            Paths.log("Failed to check service required state");
            Paths.logException(e, true);
            return false;
        }
    }

    public abstract void onServiceRequired();
    public abstract void onServiceNotRequired();

	@Override
	public final void onDestroy() {
		Paths.prepareContext(this);
		scheduleRestart();
		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		if (lib3c_root.appContext == null) lib3c_root.setAppContext(this);

		Paths.prepareContext(this);

		if (isServiceRequired()) {
			onServiceRequired();
			return START_STICKY;
		}

		onServiceNotRequired();
		// stopSelf leads to onDestroy, whose scheduleRestart re-checks and can call
		// onServiceNotRequired a second time.
		stopSelf();

		// disable ourselves
        try {
			permanent_receiver receiver = (permanent_receiver) getReceiverClass().newInstance();
			receiver.updateServiceState(this);
        } catch (Exception e) {
			Log.e("3c.services", "Failed to update service required state", e);
			Paths.log("Failed to update service required state");
			Paths.logException(e, true);
        }
		return START_NOT_STICKY;
	}

	@Override
	public final void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		scheduleRestart();
	}
}
