/*
 * Implements CanvasEventListener with fixed answers and no side effects: boolean callbacks return
 * false, callbacks returning a Bitmap, byte array or SObject return null, and the void setters
 * ignore their arguments. The CanvasManager passed in is only stored.
 */
package com.samsung.spen.canvas;

import android.graphics.Bitmap;

import com.samsung.spen.canvas.listener.CanvasEventListener;

// Empty listener: every callback reports that nothing was handled.
class CanvasListenerAdapter implements CanvasEventListener
{
  CanvasListenerAdapter(CanvasManager manager)
  {
    this.owner = manager;
  }
  
  @Override
  public boolean onChangeObject(com.samsung.samm.common.SObject object)
  {
    return false;
  }
  
  @Override
  public boolean onDeleteObject(com.samsung.samm.common.SObject object)
  {
    return false;
  }
  
  @Override
  public boolean onDrawBackgroundImage(Bitmap image)
  {
    return false;
  }
  
  /**
   * The three-bitmap overload returns null rather than any of its inputs, so a caller gets no
   * composed background back; the one-argument overload below reports false instead.
   */
  @Override
  public Bitmap onDrawCanvasBackground(Bitmap canvas_image, Bitmap background_image, Bitmap drawn_background_image)
  {
    return null;
  }
  
  @Override
  public boolean onDrawCanvasBackground(Bitmap canvas_image)
  {
    return false;
  }
  
  @Override
  public boolean onDrawObject(com.samsung.samm.common.SObject object, boolean be_linked)
  {
    return false;
  }
  
  /**
   * Every stroke point is reported as not consumed, whatever the tool type, pressure or action.
   */
  @Override
  public boolean onDrawSAMMStrokePoint(int toolType, float x, float y, float pressure, int action, long pressureStartTime, long pressureEndTime)
  {
    return false;
  }
  
  @Override
  public Bitmap onGetCanvasBitmap(boolean with_background)
  {
    return null;
  }
  
  @Override
  public byte[] onGetSCanvasBitmapData()
  {
    return null;
  }
  
  /**
   * A null result means no object is found at any coordinate.
   */
  @Override
  public com.samsung.samm.common.SObject onSelectSObject(int x, int y)
  {
    return null;
  }
  
  @Override
  public boolean onSetCanvasBitmap(Bitmap image, boolean with_background)
  {
    return false;
  }
  
  @Override
  public void onSetDispatchObjectEvent(boolean enabled) {}
  
  @Override
  public boolean onSetSCanvasBitmapData(byte[] data)
  {
    return false;
  }
  
  @Override
  public boolean onSetSCanvasSize(int width, int height)
  {
    return false;
  }
  
  @Override
  public void onSetUsingHistoricalEventForStroke(boolean use_history) {}
  
  @Override
  public void onUpdateSelectedObjectList() {}
  
  final CanvasManager owner;
}
