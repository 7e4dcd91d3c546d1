/*
 * Declares a broadcast receiver whose onReceive is empty, so the component exists for the manifest
 * while every broadcast delivered to it is dropped.
 */
package ccc71.sb.dummies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Empty receiver named in the manifest. A default SMS app must declare an SMS_DELIVER receiver;
 * main enables this one before asking for the SMS role. It does nothing with what it receives.
 */
public class DummyReceiver1 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
