/*
 * Replaces the text of the activity's progress dialog, putting empty text in place of a null
 * message. With no dialog it does nothing, and it takes no lock.
 */
package com.peltarix.TrakAx;

class SetProgressMessageRunnable implements Runnable {

  final MainActivity activity;
  final String message;
  
  SetProgressMessageRunnable(MainActivity activity, String message) {
    super();
    this.activity = activity;
    this.message = message;
  }
  
  @Override
  public void run(){
    if(activity.progressDialog != null){
      activity.progressDialog.setMessage(message!=null?message:"");
    }
  }
  
} // SetProgressMessageRunnable
