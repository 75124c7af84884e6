/*
 * Wraps one private SharedPreferences file named after the app package; initialize must run before
 * getString or setString, because both use m_Prefs, which throws while it is still null.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class PreferencesMgr 
{
	public static PreferencesMgr getInstance()
	{
		return s_Instance;
	}

	private static PreferencesMgr s_Instance = new PreferencesMgr();

	public void initialize(Context context)
	{
		m_Prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue)
	{
		return m_Prefs.getString(key, defValue);
	}

	public void setString(String key, String value)
	{
		m_Prefs.edit().putString(key, value).commit();
	}

	private SharedPreferences		m_Prefs = null;
}
