/*
 * Hides the activity's message dialog when one exists and clears its showing flag inside the
 * shared state lock. A null dialog does nothing.
 */
package com.peltarix.TrakAx;

class HideMessageDialogRunnable implements Runnable {
  
  final MainActivity activity;
  
  HideMessageDialogRunnable(MainActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void run(){
    if(activity.messageDialog != null){
      synchronized(activity.stateLock){
        activity.messageDialog.hide();
        activity.messageDialogShowing = false;
      }
    }
  }
} //[J] HideMessageDialogRunnable
