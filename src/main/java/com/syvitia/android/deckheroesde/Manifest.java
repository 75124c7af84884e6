/*
 * Holds the push message permission name as a nested string constant.
 */
package com.syvitia.android.deckheroesde;

public final class Manifest 
{
	public static final class permission {
        public static final String C2D_MESSAGE = "com.syvitia.bzbee.magiccarddeluxe.permission.C2D_MESSAGE";
    }	
}
