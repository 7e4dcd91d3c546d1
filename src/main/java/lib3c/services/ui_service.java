/*
 * Bound service that hands each client a new UiServiceBinder, attached under the
 * "lib3c.services.ui_interface" descriptor so in-process lookups by that descriptor return it.
 */
package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.UiServiceBinder;

public class ui_service extends Service
{
	@Override
	public final IBinder onBind(Intent intent)
	{
		UiServiceBinder ui = new UiServiceBinder(); 
		ui.attachInterface(ui, "lib3c.services.ui_interface");
		return ui;
	}
}
