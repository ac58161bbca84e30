package com.peltarix.TrakAx;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;

/** [J] Grabs text from EditText box and passes it back to caller of this activity. */ 
class EditTextOkListener implements View.OnClickListener {
    
  final EditTextActivity activity;
    
  EditTextOkListener(EditTextActivity activity){
    super();
    this.activity = activity;
  }
    
  @Override
  public void onClick(View v){
    //[J] Get text from editText box as usual.
    Intent data = new Intent();
    Editable textBoxData;
    String sentString = "";
    // Either null leaves sentString empty, so the caller always gets a non-null extra.
    if( (activity.editText) != null) {
      textBoxData = activity.editText.getText();
      if(textBoxData != null){
        sentString = textBoxData.toString();
      } else { Log.e("[J]TrakAx","[EditTextActivity] [INFO] editTextBox onClick: !textBoxData.getText();"); }
    } else { Log.e("[J]TrakAx","[EditTextActivity] [INFO] editTextBox onClick: !textBoxData.getText();"); }
    //[J] Return the entered text under the result key.
    data.putExtra("TextEntryResult", sentString);
    activity.setResult(Activity.RESULT_OK, data);
    // The static handle is cleared before finish so nothing reaches this activity once it is
    // closing.
    EditTextActivity.staticHandle = null;
    activity.finish();
  }
}
