/*
 * Forwards an AudioTrack's marker and periodic position callbacks to native code through static
 * AudioInterface methods, whichever track fired them.
 */
package com.peltarix.TrakAx;

import android.media.AudioTrack;

final class AudioPlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener
{
	private  int periodicNotificationCount 	= 0;
	
	AudioPlaybackListener()
	{
	}
	public void onMarkerReached(AudioTrack track)  
	{

		AudioInterface.NativeOnMarkerReached();
	}
	public void onPeriodicNotification(AudioTrack track) 
	{
		periodicNotificationCount++;

		AudioInterface.NativeOnPeriodicNotification();
	}
}
