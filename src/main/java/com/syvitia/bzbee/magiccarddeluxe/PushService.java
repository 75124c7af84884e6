/*
 * Start-only service: onBind returns null, so it can be started, as received messages do, but
 * never bound.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service started by GcmBroadcastReceiver on every received message.
 */
public class PushService extends Service 
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
