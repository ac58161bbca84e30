/*
 * Confirm handler for the quit dialog: it flags a licence check as pending, tells the native side
 * the app ends normally, runs pending finalizers, then finishes the activity.
 */
package com.peltarix.TrakAx;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
  
  final ShowQuitDialogRunnable owner;
  
  QuitClickListener(ShowQuitDialogRunnable owner){
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int id) {
    owner.activity.licenceCheckPending = true;
    
    // [J] Inform TrakAx we are going down.
    owner.activity.theTrakAxBridge.NativeTerminatingNormally();
    Runtime.getRuntime().runFinalization();
    owner.activity.finish();
    
  }
} //[J] QuitClickListener
