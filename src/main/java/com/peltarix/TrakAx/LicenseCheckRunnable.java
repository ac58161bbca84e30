/*
 * Starts a licence check: it builds an a_2 from MainActivity.sodiumChloride, the package name and
 * the device's ANDROID_ID, wraps it in a t, and calls a() on a shared i with the shared
 * LicenseCallback.
 */
package com.peltarix.TrakAx;

import android.provider.Settings;

class LicenseCheckRunnable implements Runnable
{
	final MainActivity activity;

	LicenseCheckRunnable(final MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	public void run()
	{
		String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings.Secure.getString can return null; substituting empty strings keeps null out of
		// the a_2 constructor.
		if(null == android_id) android_id = "";

		String packageName = activity.getPackageName();
		if(null == packageName) packageName = "";

		com.a.a.a.a.a_2 obsGen = new com.a.a.a.a.a_2(MainActivity.sodiumChloride,packageName,android_id );
		com.a.a.a.a.t thePolicy = new com.a.a.a.a.t(MainActivity.staticHandle, obsGen);

		// Both statics are created only on the first run and reused on later runs.
		if(null == MainActivity.m_licenseCheckerCallback)
		{
			MainActivity.m_licenseCheckerCallback = new LicenseCallback(activity);
		}

		if(null == MainActivity.m_licenseChecker)
		{
			MainActivity.m_licenseChecker = new com.a.a.a.a.i(MainActivity.staticHandle, thePolicy, MainActivity.BASE64_PUBLIC_KEY);
		}
		MainActivity.m_licenseChecker.a(MainActivity.m_licenseCheckerCallback);

	}
}
