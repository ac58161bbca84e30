/*
 * Holds one method that writes a fixed info log line under "TrakAx".
 */
package com.peltarix.TrakAx;

import android.util.Log;

public class JavaInterface 
{
	
	public void voidCallFromCPP()
	{
		Log.i("TrakAx", "voidCallFromCPP()!");
	}
	
};
