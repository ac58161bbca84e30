/*
 * Implements InfoProvider with constant results: getLabel returns null and both value getters
 * return 0, whatever the stored CanvasManager holds.
 */
package com.samsung.spen.canvas;

// Empty provider: reports no label and zero values.
class InfoAdapter implements com.samsung.samm.lib.InfoProvider
{
  InfoAdapter(CanvasManager manager)
  {
    this.owner = manager;
  }
  
  @Override
  public String getLabel()
  {
    return null;
  }
  
  @Override
  public int getPrimaryValue()
  {
    return 0;
  }
  
  @Override
  public int getSecondaryValue()
  {
    return 0;
  }
  
  final CanvasManager owner;
}
