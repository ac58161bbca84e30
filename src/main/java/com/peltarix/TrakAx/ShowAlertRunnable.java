package com.peltarix.TrakAx;

import android.app.AlertDialog;

class ShowAlertRunnable implements Runnable {
  
  final MainActivity activity;
  final String message;
  final String title;
  final String buttonText;
  final int iconType;
  
  ShowAlertRunnable(MainActivity activity, String message, String title, String buttonText, int iconType){
    super();
    this.activity = activity;
    this.message = message;
    this.title = title;  
    this.buttonText = buttonText;
    this.iconType = iconType;
  }
  
  @Override
  public void run(){
    
    //[J] Get rid of old dialogs if about to create new!
    if(activity.alertDialog != null){
      // Any earlier alert is dismissed and cleared first, so only one alert is referenced at a
      // time.
      synchronized (activity.stateLock){  
        activity.alertDialog.dismiss();
        activity.alertDialog = null;
        
        activity.alertShowing = false;
      } //[J] synchronized block.
    }
    
    //[J] If the message carries the media token, the text after the token is taken as a file path
    //    and the user is offered to open or share it.
    String filePath = "";
    boolean playbackMedia = false;
    if(message.contains(activity.getString(R.string.shareMediaToken))){
      playbackMedia = true;
      // The path is whatever follows the token's length, trimmed, assuming the token starts the
      // message; e.g. "<token> /sdcard/a.mp4" gives "/sdcard/a.mp4".
      filePath = message.substring(activity.getString(R.string.shareMediaToken).length()).trim();
    }
    
    // Built on the static MainActivity handle, not the activity field.
    activity.alertDialog = new AlertDialog.Builder(MainActivity.staticHandle).create(); 
    activity.alertDialog.setTitle(title);
    activity.alertDialog.setMessage(message);
    activity.alertDialog.setButton(buttonText, new CancelAlertListener(this));
    
    if(playbackMedia){
      // Open and Share buttons are only added when the media token was found.
      activity.alertDialog.setButton2(activity.getString(R.string.openMediaString), new OpenMediaListener(this,filePath));
      activity.alertDialog.setButton3(activity.getString(R.string.shareMediaString), new ShareMediaListener(this,filePath));
    }
    
    //[J] Pick the icon for the requested alert type.
    switch(iconType){
      // Icon codes are 0x02000001 to 0x02000006; anything else falls to the info icon.
      case TrakAxGlobals.DIALOG_IMAGE_WARNING:
        activity.alertDialog.setIcon(android.R.drawable.stat_sys_warning);
        break;
      case TrakAxGlobals.DIALOG_IMAGE_SHARE:
        activity.alertDialog.setIcon(android.R.drawable.ic_menu_share);
        break;
      case TrakAxGlobals.DIALOG_IMAGE_MAIL:
        activity.alertDialog.setIcon(android.R.drawable.sym_action_email);
        break;
      case TrakAxGlobals.DIALOG_IMAGE_MAIL_SENT:
        activity.alertDialog.setIcon(android.R.drawable.ic_menu_send);
        break;
      case TrakAxGlobals.DIALOG_IMAGE_DISK:
        activity.alertDialog.setIcon(android.R.drawable.ic_menu_save);
        break;
      case TrakAxGlobals.DIALOG_IMAGE_DISK_FULL:
        activity.alertDialog.setIcon(android.R.drawable.ic_popup_disk_full);
        break;
      default: //[J] Picked wrong int, or mistake made in implementation.
        activity.alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
        break;
    }  
    
    // Shown and flagged under stateLock, matching the dismiss above.
    synchronized (activity.stateLock){  
      activity.alertDialog.show(); 
      activity.alertShowing = true;
    }
    
  }
  
} //[J] ShowAlertRunnable
