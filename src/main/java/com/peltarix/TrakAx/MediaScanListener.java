/*
 * Receives media scan completion callbacks and passes the scanned path to NativeCameraResult,
 * ignoring the URI; when the bridge is null, the result is dropped.
 */
package com.peltarix.TrakAx;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final MainActivity activity;

	MediaScanListener(final MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	public void onScanCompleted(String path, Uri uri)
	{
		//pass the scanned path on to the native side.
		if(activity.theTrakAxBridge != null)
		{
			activity.theTrakAxBridge.NativeCameraResult( path );
		}
	}
}
