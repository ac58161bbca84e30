/*
 * Hides the activity's progress dialog when one exists and clears its showing flag inside the
 * shared state lock. A null dialog does nothing.
 */
package com.peltarix.TrakAx;

class HideProgressRunnable implements Runnable {
  
  final MainActivity activity;
  
  HideProgressRunnable(MainActivity activity){
    super();
    this.activity = activity;
  }
  
  @Override
  public void run(){ 
    if(activity.progressDialog != null){
      synchronized(activity.stateLock){
        activity.progressDialog.hide();
        activity.progressShowing = false;
      }      
    }
  }

} //[J] HideProgressRunnable
