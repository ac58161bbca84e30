/*
 * Extends ObjectManager into the contract for the object collection behind a canvas: ordered and
 * selected object lists, counts, removal, swapping, selection replacement, change state, and
 * wiring of a CanvasEventListener and an InfoProvider. It holds no state.
 */
package com.samsung.spen.canvas;

import com.samsung.spen.canvas.listener.CanvasEventListener;

import java.util.LinkedList;

public abstract interface SelectionManager extends ObjectManager
{
  public  abstract boolean canUndo(boolean isRect);
  
  public  abstract com.samsung.samm.common.SObject findObjectAt(int x, boolean y, boolean location);
  
  public  abstract void flush();
  
  /**
   * Lists are raw LinkedList, so the compiler does not check element types; callers cast each
   * element themselves.
   */
  public  abstract LinkedList getAllObjects();
  
  public  abstract LinkedList getObjects(boolean after_selected);
  
  public  abstract com.samsung.samm.common.SObject getFirstObject(boolean after_selected);
  
  public  abstract int getLayerCount();
  
  public  abstract LinkedList getSelectedObjects(boolean after_selected);
  
  public  abstract int getSelectedCount();
  
  public  abstract com.samsung.samm.common.SObject getSelectedObject(int index, boolean after_selected);
  
  public  abstract int getObjectCount(boolean after_selected);
  
  public  abstract boolean hasSelection(boolean be_deleted);
  
  public  abstract boolean isEmpty();
  
  public  abstract boolean isModified();
  
  public  abstract void refresh();
  
  public  abstract void removeObject(com.samsung.samm.common.SObject object);
  
  public  abstract boolean selectObjects(LinkedList selected);
  
  /**
   * InfoAdapter and CanvasListenerAdapter in this package implement the types taken by these two
   * setters with constant answers.
   */
  public  abstract void setInfoProvider(com.samsung.samm.lib.InfoProvider info_provider);
  
  public  abstract void setEventListener(CanvasEventListener event_listener);
  
  public  abstract void setSelectedObjects(LinkedList selected);
  
  public  abstract boolean swapObjects(com.samsung.samm.common.SObject object1, com.samsung.samm.common.SObject object2);
  
  @Override
  public  abstract int findObjectIndex(com.samsung.samm.common.SObject object);
  
  public  abstract int countObjects(LinkedList list);
  
	@Override
	public abstract void deselectAll();
}
