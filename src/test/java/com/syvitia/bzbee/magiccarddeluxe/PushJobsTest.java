/*
 * Robolectric tests of the push path. Launching the activity must POST exactly one device report
 * to a local PushServer and save the registration id. A dead server must leave no id saved. GCM
 * and ADM broadcasts must start the right service and post a notification, or post none. launch,
 * receive and posted are shared helpers, and reset restores the process-wide notify flag and
 * server property that tests change.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.syvitia.android.deckheroesde.R;
import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest 
{
	private final Application m_App = RuntimeEnvironment.getApplication();
	private final NotificationManager m_Notifications = (NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE);
	private int m_ResultCode;

	@After
	public void reset()
	{
		HandlerGcm.getInstance().enableNotify(true);
		System.clearProperty("push.server");
	}

	/**
	 * The push.server property has to be set before setup runs onCreate, so that registration
	 * reaches the given local port.
	 */
	private void launch(int port) throws InterruptedException
	{
		System.setProperty("push.server", "http://127.0.0.1:" + port + "/api/register_device.php");
		Robolectric.buildActivity(MagicCardDeluxe.class).setup();
		// Registration runs as an AsyncTask; the serial executor runs this after it.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The wait is capped at 30 seconds, so a stuck registration fails the test instead of
		// hanging it.
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	@Test
	public void launchReportsDeviceAndPersistsId() throws Exception
	{
		PushServer server = new PushServer(0);
		TimeZone zone = TimeZone.getDefault();
		try
		{
			// The default zone is changed for the whole JVM, so it is restored in finally even if
			// launch fails.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			HandlerMisc.getInstance().setCurrentIggId("1234");
			DataLayer.SetData(0, "slot zero");
			launch(server.getPort());
		}
		finally
		{
			TimeZone.setDefault(zone);
			server.stop();
		}
		// Exactly one report is expected; a second POST would mean registration ran twice.
		assertEquals(1, server.getRegistrations().size());
		Map<String, String> report = server.getRegistrations().get(0);
		// All 19 form fields arrive, empty ones included, matching NetTool's field list.
		assertEquals(19, report.size());
		assertEquals("1234", report.get("iggid"));
		assertEquals("slot zero", report.get("gid"));
		assertEquals("3", report.get("type"));
		// Kolkata is UTC+5:30, which is 330 minutes, sent as 330/60 = 5.5 hours.
		assertEquals("5.5", report.get("timezone"));
		// Country and language come from Robolectric's default en-US locale.
		assertEquals("US", report.get("country"));
		assertEquals("en", report.get("language"));
		// The GoogleCloudMessaging stub returns the sender id, a colon and a random UUID, so only
		// the prefix is fixed.
		assertTrue(report.get("regid").startsWith(HandlerGcm.GCM_SENDER_ID + ":"));
		// The reported id must also be the one saved under PROPERTY_REG_ID.
		assertEquals(report.get("regid"), PreferencesMgr.getInstance().getString(HandlerGcm.PROPERTY_REG_ID, null));
	}

	@Test
	public void serverDownPersistsNoId() throws Exception
	{
		PushServer server = new PushServer(0);
		// Stopping the server right away leaves a port with nothing listening, so the POST fails
		// and no id may be saved.
		server.stop();
		launch(server.getPort());
		assertNull(PreferencesMgr.getInstance().getString(HandlerGcm.PROPERTY_REG_ID, null));
	}

	private String receive(Intent intent)
	{
		// The reset keeps a value from an earlier call from passing the next assertion; 0 is also
		// the initial code passed below, so it stays 0 when no receiver sets a result.
		m_ResultCode = 0;
		m_App.sendOrderedBroadcast(intent, null, new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent result)
			{
				m_ResultCode = getResultCode();
			}
		}, null, 0, null, null);
		// Broadcasts are delivered on the main looper, which must be idled before the result code
		// or the started service can be read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(m_App).getNextStartedService().getComponent().getClassName();
	}

	private Intent gcm(String type)
	{
		// message_type is the extra that the GCM stub's getMessageType reads; null gives the
		// ordinary "gcm" type.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Your deck is ready").putExtra("message_type", type);
	}

	private Notification posted(int id, String text)
	{
		Notification n = shadowOf(m_Notifications).getNotification(id);
		// Every push notification must carry the app name as its title.
		assertEquals(m_App.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
		return n;
	}

	@Test
	public void gcmMessagePostsNotification()
	{
		assertEquals(PushService.class.getName(), receive(gcm(null)));
		// The app's receiver must mark the ordered broadcast with RESULT_OK.
		assertEquals(Activity.RESULT_OK, m_ResultCode);
		Notification n = posted(GcmBroadcastReceiver.NOTIFICATION_ID, "Your deck is ready");
		assertEquals("Your deck is ready", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MagicCardDeluxe.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void gcmErrorTypesPostNothing()
	{
		for (String type : new String[] { "send_error", "deleted_messages" })
		{
			assertEquals(PushService.class.getName(), receive(gcm(type)));
			assertEquals(Activity.RESULT_OK, m_ResultCode);
		}
		assertEquals(0, shadowOf(m_Notifications).size());
	}

	@Test
	public void notifyOffStartsServiceOnly()
	{
		HandlerGcm.getInstance().enableNotify(false);
		assertEquals(PushService.class.getName(), receive(gcm(null)));
		// With notify off the result code stays at its initial 0, yet the service is still
		// started.
		assertEquals(0, m_ResultCode);
		assertEquals(0, shadowOf(m_Notifications).size());
		// Turning notify back on must take effect for the very next message.
		HandlerGcm.getInstance().enableNotify(true);
		receive(gcm(null));
		assertEquals(1, shadowOf(m_Notifications).size());
	}

	@Test
	public void admMessagePostsNotification()
	{
		m_App.sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("msg", "A new hero"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(m_App).getNextStartedService();
		assertEquals(ADMMessageIGGADM.class.getName(), started.getComponent().getClassName());
		// The service is built by hand from the captured intent, because Robolectric only records
		// started services and does not run them.
		Robolectric.buildIntentService(ADMMessageIGGADM.class, started).create().handleIntent();
		// Id 1 is IGGADMIntentService.NOTIFICATION_ID, and the icon must be the SDK's ic_stat_gcm
		// drawable.
		assertEquals(com.syvitia.sdk.R.drawable.ic_stat_gcm, posted(1, "A new hero").getSmallIcon().getResId());
	}
}
