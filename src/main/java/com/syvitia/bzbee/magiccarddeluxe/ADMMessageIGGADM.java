/*
 * Supplies the notification title and icon that the inherited push-message service asks for (the
 * app's name string and an icon drawable from the SDK's resources), and nests the Amazon Device
 * Messaging receiver for this service.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Context;

import com.amazon.device.messaging.ADMMessageReceiver;
import com.syvitia.android.deckheroesde.R;
import com.syvitia.sdk.push.IGGADMIntentService;

public class ADMMessageIGGADM extends IGGADMIntentService{
    
    public static class MessageAlertReceiver extends ADMMessageReceiver {

        public MessageAlertReceiver() {
            // The ADM receiver hands incoming messages to the service class passed here, so it
            // must name this subclass.
            super(ADMMessageIGGADM.class);
        }

    }
    
    @Override
    protected String notificationTitle(Context context) {
        return context.getString(R.string.app_name);
    }
    
    @Override
    protected int notificationIcon(Context context) {
        return com.syvitia.sdk.R.drawable.ic_stat_gcm;
    }
    
}
