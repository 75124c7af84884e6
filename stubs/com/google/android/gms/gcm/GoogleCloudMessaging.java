/*
 * Stand-in for Google's GCM client (play-services-gcm is not served and Google's GCM service can't be had):
 * registration makes a new id for the sender locally; message types come from the intent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging 
{
	public static GoogleCloudMessaging getInstance(Context context)
	{
		return s_Instance;
	}

	private static GoogleCloudMessaging s_Instance = new GoogleCloudMessaging();

	public String register(String... senderIds) throws IOException
	{
		// Only the first sender id is used here; Google's register sends them all.
		return senderIds[0] + ":" + UUID.randomUUID();
	}

	public String getMessageType(Intent intent)
	{
		String type = intent.getStringExtra("message_type");
		return type == null ? "gcm" : type;
	}
}
