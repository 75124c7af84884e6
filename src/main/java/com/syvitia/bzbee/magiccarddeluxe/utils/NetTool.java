/*
 * Sends the device report to the push server as one url-encoded form POST and turns any non-2xx
 * status into an IOException, so a rejected report fails the same way a network error does.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Network calls to the game's push server.
 */
public class NetTool 
{
	/**
	 * Names in the order they go on the wire; registerGcmFromPost pairs them by index with its
	 * values array, so both must keep the same order and length.
	 */
	private static final String[] REGISTER_FIELDS = { "iggid", "gid", "type", "regid", "timezone", "country",
		"language", "gaid", "aid", "imei", "serial", "mac", "bt", "model", "brand", "sys_version",
		"carrier_mcc", "carrier_name", "line_number" };

	/**
	 * Posts the device report as a form; throws IOException unless the server answers 2xx.
	 */
	public static void registerGcmFromPost(String url, String iggid, String gid, String type, String regId,
			String timeZone, String country, String language, String gaid, String aid, String imei, String serial,
			String mac, String bt, String model, String brand, String sysVersion, String carrierMcc,
			String carrierName, String lineNumber) throws IOException
	{
		String[] values = { iggid, gid, type, regId, timeZone, country, language, gaid, aid, imei, serial, mac, bt,
			model, brand, sysVersion, carrierMcc, carrierName, lineNumber };
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < REGISTER_FIELDS.length; i++)
		{
			if (i > 0)
				form.append('&');
			// A null value becomes an empty field rather than a dropped one, so every name is
			// always sent; a null imei gives "imei=" in the body.
			form.append(REGISTER_FIELDS[i]).append('=').append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// The status is read before disconnect; a 404, for example, is kept here and thrown below
		// after the connection is closed.
		int code = conn.getResponseCode();
		conn.disconnect();
		if (code < 200 || code >= 300)
			throw new IOException("push server answered " + code);
	}
}
