/*
 * Pushes primary and secondary progress values into the activity's progress dialog. With no dialog
 * it does nothing, and no lock is taken.
 */
package com.peltarix.TrakAx;

class UpdateProgressRunnable implements Runnable {

  final MainActivity activity;
  final int progress;
  final int secondaryProgress;
  
  /**
   * Both values are stored as given; no range check is made here.
   */
  UpdateProgressRunnable(MainActivity activity, int progress, int secondaryProgress){
    super();
    this.activity = activity;
    this.progress = progress;
    this.secondaryProgress = secondaryProgress;
  }
  
  @Override
  public void run(){  
    if(activity.progressDialog != null){
      activity.progressDialog.setProgress(progress);
      if(secondaryProgress != -1){  //[J] -1 leaves the secondary progress unchanged.
        activity.progressDialog.setSecondaryProgress(secondaryProgress);
      }
    }
  }
  
} //[J] UpdateProgressRunnable
