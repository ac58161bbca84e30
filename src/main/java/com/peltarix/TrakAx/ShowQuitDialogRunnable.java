/*
 * Builds and shows a quit confirmation dialog on the activity while holding the state lock, then
 * marks the window as unfocused. The OK button's QuitClickListener carries out the shutdown.
 */
package com.peltarix.TrakAx;

import android.app.AlertDialog;

class ShowQuitDialogRunnable implements Runnable {
  
  final MainActivity activity;
  
  ShowQuitDialogRunnable(MainActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void run(){
    
    synchronized (activity.stateLock){
      AlertDialog.Builder alert = new AlertDialog.Builder(activity);
      alert.setTitle(activity.getString(R.string.title_quitDialog));
      alert.setMessage(activity.getString(R.string.msg_quitDialog));
      alert.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
      alert.setPositiveButton(activity.getString(R.string.singleton_ok), new QuitClickListener(this));
      // A null listener means Cancel only closes the dialog, with no further action.
      alert.setNegativeButton(activity.getString(R.string.singleton_cancel), null);
      alert.show();
      
      //[J] Mark the window as unfocused while the dialog is up.
      activity.windowFocused = false; 
    }
    
  }
  
} //[J] ShowQuitDialogRunnable
