package com.samsung.spen.canvas;

/**
 * Owner of a canvas's empty adapters: hands an InfoAdapter and a CanvasListenerAdapter to the
 * SelectionManager it is given.
 */
class CanvasManager
{
  CanvasManager(SelectionManager selection_manager)
  {
    // Assigned before the adapters are made, so selectionManager is already set when they are
    // handed this manager.
    this.selectionManager = selection_manager;
    selection_manager.setInfoProvider(new InfoAdapter(this));
    selection_manager.setEventListener(new CanvasListenerAdapter(this));
  }
  
  final SelectionManager selectionManager;
}
