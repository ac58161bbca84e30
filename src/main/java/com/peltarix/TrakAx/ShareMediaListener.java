/*
 * Dialog button handler that passes the alert's file path to the static share helper in
 * SystemUtilities; the dialog and button id are ignored.
 */
package com.peltarix.TrakAx;

import android.content.DialogInterface;

class ShareMediaListener implements DialogInterface.OnClickListener {
  
  final ShowAlertRunnable owner;
  final String path;
  
  ShareMediaListener(ShowAlertRunnable owner, String path){
    this.owner = owner;
    this.path = path;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int id) {
    SystemUtilities.JNIgenericShare(path);
  }
  
} //[J] ShareMediaListener
