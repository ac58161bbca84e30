/*
 * Declares the basic store contract for canvas SObjects: adding with an initial selection flag,
 * lookup, conversion between objects and indices, deselection and clearing.
 */
package com.samsung.spen.canvas;

public abstract interface ObjectManager
{
  public  abstract void addObject(com.samsung.samm.common.SObject object, boolean selected);
  
  public  abstract boolean containsObject(com.samsung.samm.common.SObject object);
  
  /**
   * The use_value flag selects the matching rule, which each implementer defines.
   */
  public  abstract com.samsung.samm.common.SObject findObject(com.samsung.samm.common.SObject object, boolean use_value);
  
  public  abstract int findObjectIndex(com.samsung.samm.common.SObject object);
  
  public  abstract com.samsung.samm.common.SObject getObjectAt(int index);
  
  public  abstract int getObjectIndex(com.samsung.samm.common.SObject object);
  
  public  abstract void deselectAll();
  
  public  abstract void clearObjects();
}
