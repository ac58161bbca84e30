/*
 * Reports whether the device runs a 4.x release and whether its package manager lists the hovering
 * UI system feature.
 */
package com.samsung.spen.hover2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class HoverUtils {
	
	public static boolean isAndroid4(){
		String osReleaseStr = Build.VERSION.RELEASE;
		// Only the prefix is checked, so "4.4.2" matches but "14.0" does not.
		return osReleaseStr.startsWith("4.");
	}
	public static boolean hasHoveringUi(Context context){
		if (!isAndroid4() || context == null) {
			return false;
		}
		
		final PackageManager packageManager = context.getPackageManager();
		if (packageManager != null) {
			return packageManager.hasSystemFeature("com.sec.feature.hovering_ui");
		}
		return false;
		
	}
}
