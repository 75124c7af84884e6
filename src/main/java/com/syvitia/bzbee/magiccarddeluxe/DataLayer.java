/*
 * Keeps one process-wide map from index to string, guarded by the class lock; an index never set,
 * or set to null, reads back as the empty string.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import java.util.HashMap;
import java.util.Map;

/**
 * String slots by index that the game fills; an unset slot reads "".
 */
public class DataLayer 
{
	private static Map<Integer, String> s_Data = new HashMap<Integer, String>();

	public static synchronized String GetData(int index)
	{
		String value = s_Data.get(index);
		return value == null ? "" : value;
	}

	public static synchronized void SetData(int index, String value)
	{
		s_Data.put(index, value);
	}
}
