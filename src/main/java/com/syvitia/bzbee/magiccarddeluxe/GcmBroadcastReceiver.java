/*
 * Receives push broadcasts: it starts PushService for every one, and when HandlerGcm's notify flag
 * is on it turns an ordinary message into a status-bar notification. The notification's text comes
 * from the intent's "msg" extra, and tapping it opens MagicCardDeluxe. onReceive stores the
 * context in ctx before it calls sendNotification, which depends on that field.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvitia.android.deckheroesde.R;

/**
 * Broadcast receiver for message from google cloud
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = "GcmBroadcastReceiver";
    /**
     * Every post uses this same id, so a new message replaces the notification already shown
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Assigned in onReceive just before sendNotification runs; sendNotification reads it for the
     * system service, intent and builder.
     */
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the push service on every received message

        Intent msgReceiverServiceIntent = new Intent(context, PushService.class);
        // Runs before the notify check, so the service starts even while notifications are turned
        // off.
        context.startService(msgReceiverServiceIntent);

        //---------------------------------------------------------------

        if( HandlerGcm.getInstance().isNotifyEnable() )
        {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
	        ctx = context;
	        String messageType = gcm.getMessageType(intent);
	        // Only the "send_error" and "deleted_messages" types are skipped; any other type,
	        // including a null one, posts a notification.
	        if (!"send_error".equals(messageType) && !"deleted_messages".equals(messageType)) {
	            // Post notification of received message.
	            sendNotification(context.getString(R.string.app_name), intent.getExtras().getString("msg"));
	        }
            
            // The OK result is set only inside the enabled branch; with notifications off the
            // result code is left unchanged.
            this.setResultCode(Activity.RESULT_OK);
        }
    }

    // Put the message into a notification and post it.
    private void sendNotification(String title, String msg) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 and flags 0 are used, so each notification gets the same kind of launch
        // intent for the main activity.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, MagicCardDeluxe.class), 0);

        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(ctx)
        	.setSmallIcon(com.syvitia.sdk.R.drawable.ic_launcher)
            .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle()
		            .bigText(msg))
		    .setContentText(msg);	        
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(16);
        
        Notification n = mBuilder.build();
        // FLAG_AUTO_CANCEL makes the system dismiss the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFICATION_ID, n);
    }
}
