package com.peltarix.TrakAx;

/**
 * Polls a static flag off the UI thread, then hands control back to the activity.
 */
class LicenceWaitRunnable implements Runnable {
  
  final MainActivity activity;
  
  LicenceWaitRunnable(MainActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void run(){
    //[J] Wait for response from MainActivity callback.
    
    while(!MainActivity.m_bLicenceCallbackCompleted){
      // An interrupt does not end the wait; the loop only exits once the flag is set.
      try {Thread.sleep(50);}catch(InterruptedException e) { /*[J] No action intended. */ }
    }
    activity.onLicenceCallbackCompleted();
  }
  
}
