/*
 * Activity that sets up shared preferences and then the push handler when it is created, and stops
 * that handler when it is destroyed, before the framework's own teardown.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.app.Activity;
import android.os.Bundle;

import com.syvitia.bzbee.magiccarddeluxe.utils.PreferencesMgr;

/**
 * The game's activity: the push layer starts and stops with it.
 */
public class MagicCardDeluxe extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PreferencesMgr.getInstance().initialize(this);
		HandlerGcm.getInstance().initialize(this);
	}

	@Override
	protected void onDestroy()
	{
		HandlerGcm.getInstance().terminate();
		super.onDestroy();
	}
}
