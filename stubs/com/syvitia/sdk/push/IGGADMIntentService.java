/*
 * Stand-in for the push SDK's ADM service: posts each message it handles as a notification with the
 * title and icon that the app gives and the message's "msg" extra as text.
 */
package com.syvitia.sdk.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public abstract class IGGADMIntentService extends IntentService 
{
	public static final int NOTIFICATION_ID = 1;

	public IGGADMIntentService()
	{
		super("IGGADMIntentService");
	}

	protected abstract String notificationTitle(Context context);

	protected abstract int notificationIcon(Context context);

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String msg = intent.getStringExtra("msg");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this)
			.setSmallIcon(notificationIcon(this))
			.setContentTitle(notificationTitle(this))
			.setContentText(msg)
			.setAutoCancel(true)
			.build());
	}
}
