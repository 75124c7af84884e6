/*
 * Singleton that registers the device with Google Cloud Messaging on a background thread. It then
 * collects time zone, locale and device, network and advertising identifiers and posts them with
 * the registration id through NetTool. It also keeps the flag that GcmBroadcastReceiver checks
 * before showing notifications. initialize must run first, because it sets the activity and the
 * GCM client that the background task reads. After a successful post, the new id is saved to
 * PreferencesMgr.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syvitia.bzbee.magiccarddeluxe.utils.NetTool;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Handler for gcm related
 */
public class HandlerGcm 
{
	public static final String TAG = "HandlerGcm";

    /**
     * Passed to GoogleCloudMessaging.register as the sender id.
     */
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Preferences key under which the registration id is loaded in initialize and saved after a
     * successful report.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    
	 //---------------------------------------------------------------------------------------------------
    
	public static HandlerGcm getInstance()
	{
		return s_Instance;
	}
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static HandlerGcm s_Instance = new HandlerGcm();
	
    //---------------------------------------------------------------------------------------------------
	
	public boolean initialize( MagicCardDeluxe activity )
	{
		m_Activity = activity;
		// Stays null when nothing was saved; the background task overwrites it regardless.
		m_regId = PreferencesMgr.getInstance().getString(PROPERTY_REG_ID, null);
		
		// The background registration uses m_gcm, so it must exist first
		m_gcm = GoogleCloudMessaging.getInstance( m_Activity );
		
		// Registration runs on every initialize call, even when a saved id was loaded above.
		registerBackground();
		
		// Always returns true; failures happen later on the background thread and are only logged
		// there.
		return true;
	}

	//---------------------------------------------------------------------------------------------------
	
	public void terminate()
	{
    }

    //---------------------------------------------------------------------------------------------------
	
	public boolean isNotifyEnable()
	{
		return  m_notifyEnable;
	}
	
	//---------------------------------------------------------------------------------------------------
	
	public void enableNotify(boolean enable)
	{
		m_notifyEnable = enable;
	}
	
	//---------------------------------------------------------------------------------------------------
	// Internal data
	
	private MagicCardDeluxe			m_Activity = null;
	private GoogleCloudMessaging	m_gcm = null;				//google cloud messaging
	private String					m_regId = null;			//registration id from google cloud
	/**
	 * Starts true, so messages produce notifications until enableNotify(false) is called.
	 */
	private boolean         		m_notifyEnable = true;
	
    //---------------------------------------------------------------------------------------------------
    /**
     * Registers the application with GCM servers asynchronously and reports the device to the push server.
     * <p>
     * Stores the registration id in the application's shared preferences.
     */
    private void registerBackground() {
        // doInBackground runs off the main thread and writes m_regId from there; the returned msg
        // is never passed on to anything.
        new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
                String msg = "";
				try {
					// Blocking network call; if it throws, nothing is reported or persisted and
					// control jumps to the catch blocks.
					m_regId = m_gcm.register(GCM_SENDER_ID);
					msg = "Device registered, registration id=" + m_regId;
					

					TimeZone timezonedefault = TimeZone.getDefault();
		        	// Raw offset in milliseconds converted to hours, e.g. 19800000 / 3600000 =
		        	// 5.5, sent as "5.5"; daylight saving is not included.
		        	float timeZone = timezonedefault.getRawOffset()/(1000f*60*60);
		        	String timeZoneUTCStr = String.valueOf(timeZone);
		        	
	        	    TelephonyManager telMgr = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
	        	    WifiManager wifiMgr = (WifiManager)m_Activity.getSystemService( Context.WIFI_SERVICE );
	        	    // A Bluetooth address is only available when the launching intent carried
	        	    // EXTRA_DEVICE; otherwise bt stays empty.
	        	    BluetoothDevice btDevice = m_Activity.getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

	        	    AdvertisingIdClient.Info adInfo = null;
		    		try
		    		{
		    			// A failure here only overwrites msg; gid stays empty and the report still
		    			// goes out.
		    			adInfo = AdvertisingIdClient.getAdvertisingIdInfo( m_Activity ); 
		    		}
		    		catch (Exception e)
		    		{
		    			msg = "Error :" + e.getMessage();
		    			e.printStackTrace();
		    		}
		    		Locale myLocale = Locale.getDefault(); 
					
					String country = myLocale.getCountry();
					String language = myLocale.getLanguage();
				
					// Every identifier defaults to an empty string, so an unavailable source sends
					// "" instead of skipping the post.
					String gid = "";
					if (adInfo != null)
					{
						 gid =  adInfo.getId();
					}
					
					String aid = Settings.System.getString(m_Activity.getContentResolver(), Settings.System.ANDROID_ID);
					String imei = "";
					if (telMgr != null)
						imei = telMgr.getDeviceId();
					
					String serialID = Build.SERIAL;
					
					
					String mac = "";
					if (wifiMgr != null)
						mac = wifiMgr.getConnectionInfo().getMacAddress();
					
					String bt = "";
					if (btDevice != null)
						bt = btDevice.getAddress();
					
					String model = Build.MODEL;
					String brand = Build.MANUFACTURER;
					String sysVersion = Build.VERSION.RELEASE;
					
					String carrierMcc = "";
					if (telMgr != null)
						carrierMcc = telMgr.getNetworkOperator();

					String carrierName = "";
					if (telMgr != null)
						carrierName = telMgr.getNetworkOperatorName();

					String lineNumber = "";
					if (telMgr != null)
						lineNumber = telMgr.getLine1Number();
					
					// Logs either the success text or the advertising id error text, whichever was
					// set last.
					Log.d( TAG, msg );

					String iggid = HandlerMisc.getInstance().getCurrentIggId();
					String gid2 = DataLayer.GetData(0);
					// The push.server system property overrides the default URL, and the
					// positional arguments must match registerGcmFromPost's order; the id is
					// persisted only if this call does not throw.
					NetTool.registerGcmFromPost(System.getProperty("push.server", "https://push.game.example/api/register_device.php"), 
							iggid, gid2, "3", m_regId, timeZoneUTCStr, country,  language, gid, aid, 
							  imei,  serialID,  mac,  bt,   model,  brand,  sysVersion,  carrierMcc,  carrierName, lineNumber);
					
                    // Persist the regID.
                    PreferencesMgr.getInstance().setString(PROPERTY_REG_ID, m_regId);
                } 
				catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
        			ex.printStackTrace();
                } 
				catch( Exception e )
				{
					msg = "Error :" + e.getMessage();
        			e.printStackTrace();
				}
				return msg;
			}
		}.execute(null, null, null);
    }
}
