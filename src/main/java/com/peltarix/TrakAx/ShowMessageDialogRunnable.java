/*
 * Shows the activity's message dialog with new text, hiding it first if already visible, then sets
 * the showing flag, all under the state lock. A null message becomes empty text, and with no
 * dialog nothing happens.
 */
package com.peltarix.TrakAx;

class ShowMessageDialogRunnable implements Runnable {
  
  final MainActivity activity;
  final String message;
  
  ShowMessageDialogRunnable(MainActivity activity, String message) {
    super();
    this.activity = activity;
    this.message = message;
  }
  
  @Override
  public void run(){
    if(activity.messageDialog != null){
      synchronized(activity.stateLock){
        if(activity.messageDialog.isShowing()){
          activity.messageDialog.hide();
        }
        
        activity.messageDialog.setMessage(message!=null?message:"");
        activity.messageDialog.show();
        activity.messageDialogShowing = true;
      }
    }
  }  
} //[J] ShowMessageDialogRunnable
