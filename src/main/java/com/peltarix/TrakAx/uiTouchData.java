/*
 * Holds per-pointer touch state in parallel arrays of MAX_TOUCH_POINTERS entries, where index i in
 * every array describes the same slot, plus a count of current touch points. The constructor
 * resets each slot to an invalid id, ACTION_DOWN, and zero position and pressure; report writes
 * one debug log line per slot.
 */
package com.peltarix.TrakAx;

import android.util.Log;
import android.view.MotionEvent;

public class uiTouchData {  
  //[J] Container class for touch events.
  
  //[J] Imported from single touch event code where it was per point.
  public int iPointerId[] = new int[TrakAxGlobals.MAX_TOUCH_POINTERS];        
  public int iActionIndex[] = new int[TrakAxGlobals.MAX_TOUCH_POINTERS];
  public int iAction[] = new int[TrakAxGlobals.MAX_TOUCH_POINTERS];
  public float flPressure[] = new float[TrakAxGlobals.MAX_TOUCH_POINTERS];
  public int iPosX[] = new int[TrakAxGlobals.MAX_TOUCH_POINTERS];
  public int iPosY[] = new int[TrakAxGlobals.MAX_TOUCH_POINTERS];
    
  /**
   * Starts at 0; nothing in this class updates it or keeps it within the array length.
   */
  public int iCurrentTouchPoints = 0;
        
  public uiTouchData(){
    super();
    for(int iCount = 0;iCount<TrakAxGlobals.MAX_TOUCH_POINTERS;iCount++){
      iPointerId[iCount] = TrakAxGlobals.INVALID_TOUCH_ID;  //[J] No valid pointer id yet.
      iActionIndex[iCount] = MotionEvent.ACTION_DOWN;    
      iAction[iCount] = MotionEvent.ACTION_DOWN;
      flPressure[iCount] = 0;
      iPosX[iCount] = 0;
      iPosY[iCount] = 0;
    }
  }
        
  public void report(){ for(int iCount=0;iCount<TrakAxGlobals.MAX_TOUCH_POINTERS;iCount++){ report(iCount); } }
        
  /**
   * An index outside 0 to MAX_TOUCH_POINTERS minus one throws ArrayIndexOutOfBoundsException.
   */
  public void report(int iCount){
    Log.d("[J]TrakAx","["+iCount+"]"
          +"[ID:"+iPointerId[iCount]+"]" 
          +"[ActionIndex: "+iActionIndex[iCount]+"]"
          +"[Action: "+iAction[iCount]+"]"
          +" "+iPosX[iCount]+","+iPosY[iCount]+" @ "+flPressure[iCount]+"."
          );    
  }
        
} //[J] uiTouchData
