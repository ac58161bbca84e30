package com.peltarix.TrakAx;

import android.content.DialogInterface;

class CancelAlertListener implements DialogInterface.OnClickListener {
  
  final ShowAlertRunnable owner;
  
  CancelAlertListener(ShowAlertRunnable owner){
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int id) {
    //[J] Send user response back to TrakAx(C++) via JNI.  
    owner.activity.theTrakAxBridge.NativeAndroidOsDialogCancel();

    //[J] Get rid of the alert.
    if(owner.activity.alertDialog != null){
      synchronized (owner.activity.stateLock){
        // Hidden, dismissed and cleared together so alertShowing stays consistent with
        // alertDialog.
        owner.activity.alertDialog.hide();
        owner.activity.alertDialog.dismiss();
        owner.activity.alertDialog = null;
        
        owner.activity.alertShowing = false;
      }
    }
  }
  
} //[J] CancelAlertListener
