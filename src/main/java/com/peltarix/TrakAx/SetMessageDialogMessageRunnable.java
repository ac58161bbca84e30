/*
 * Replaces the text of the activity's message dialog, putting empty text in place of a null
 * message. With no dialog it does nothing, and it takes no lock.
 */
package com.peltarix.TrakAx;

class SetMessageDialogMessageRunnable implements Runnable {
  
  final MainActivity activity;
  final String message;
  
  SetMessageDialogMessageRunnable(MainActivity activity, String message) {
    super();
    this.activity = activity;
    this.message = message;
  }
  
  @Override
  public void run(){
    if(activity.messageDialog != null){  
      activity.messageDialog.setMessage(message!=null?message:"");
    }
  }
  
} //[J] SetMessageDialogMessageRunnable
