/*
 * Dialog button handler that asks the system to open the alert's file path in an external viewer,
 * picking a video or audio type from how the path ends. The viewer starts from the owner's
 * activity and stays out of recent tasks; if no app can handle it, only a log line results.
 */
package com.peltarix.TrakAx;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

class OpenMediaListener implements DialogInterface.OnClickListener {
  
  final ShowAlertRunnable owner;
  final String path;
  
  OpenMediaListener(ShowAlertRunnable owner, String path){
    this.owner = owner;
    this.path = path;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int id) {
    //[J] Open the media file in an external viewer chosen by its extension.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Matching is on the raw, case-sensitive suffix with no dot, so "clip.MP4" matches neither
    // branch and the click does nothing.
    if(path.endsWith("mp4") || path.endsWith("3gp")){
      try {
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        owner.activity.startActivity(intent);
      } catch(ActivityNotFoundException e){
        Log.e("[J]TrakAx","[MainActivity] [FAIL] ActivityNotFoundException!");
      }
    }
    else 
    if(path.endsWith("m4a") || path.endsWith("aac")){
      try {
        intent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        owner.activity.startActivity(intent);
      } catch(ActivityNotFoundException e){
        Log.e("[J]TrakAx","[MainActivity] [FAIL] ActivityNotFoundException!");
      }
    }
  }
  
} //[J] OpenMediaListener
