package com.peltarix.TrakAx;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/** [J] Replaces disallowed spaces and slashes in newly entered text with underscores. */
class EditTextWatcher implements TextWatcher  {
  
  final EditTextActivity activity;
  int start;
  int count;
  
  EditTextWatcher(EditTextActivity activity){
    super();
    this.activity = activity;
    this.start = this.count = 0;
  }
  
  @Override
  public void afterTextChanged(Editable text){
    
    int len;
    //[J] Look at the characters which the user has submitted to us.
    //    Search for illegal spaces and slashes. (if appropriate)
    
    //[J] Both branches check from the start of the last change to the end of the text.
    if (start + count >= text.length()){
      // The scan runs from the start of the last change to the end of the text, so text after the
      // edit is checked again; e.g. start 3 in a 10-char box checks 7 chars.
      len = text.length() - start;
    }
    else{
      len = text.length() - start;
    }

    for(int i = 0; i < len; i++){
      
      // The bounds check guards against start being left over from an edit that shortened the
      // text.
      if(start + i < text.length()){
        
        char theChar = text.charAt(start+i);
        if ((theChar == ' ') && (!activity.allowSpaces)){    
          // Replacing with a single "_" keeps the length unchanged, so start+i stays valid for the
          // rest of the loop, though the replace fires this watcher again.
          text.replace(start+i, (start+i)+1, "_");
        } 
        else 
        if ((theChar == '/') && (!activity.allowSlashes)){
          text.replace(start+i, (start+i)+1, "_");
        }
        
      } else { Log.e("[J]TrakAx","[EditTextActivity] [FAIL] caught out of bounds exception:"+(start+i)+" is >= "+text.length()+".");
        break;
      }
    }    
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Remembered here so afterTextChanged knows where the latest edit began.
    this.start = start;
    this.count = count;  
 
  }
  
}
