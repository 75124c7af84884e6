/*
 * Stand-in for Amazon's ADM receiver (Amazon's ADM jar is not served; the device supplies it):
 * hands each received message, with its extras, to the handler service it was built with.
 */
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver 
{
	public ADMMessageReceiver(Class<?> serviceClass)
	{
		m_ServiceClass = serviceClass;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.startService(new Intent(intent).setClass(context, m_ServiceClass));
	}

	private final Class<?>			m_ServiceClass;
}
