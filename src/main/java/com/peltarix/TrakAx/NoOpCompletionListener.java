/*
 * Media player completion callback that takes no action when playback ends; the activity passed in
 * is only stored.
 */
package com.peltarix.TrakAx;

import android.media.MediaPlayer;

class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
  
  final MainActivity activity;
  
  NoOpCompletionListener(MainActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void onCompletion(MediaPlayer mp){
    // Nothing to do when playback completes.
  }
  
} // NoOpCompletionListener
