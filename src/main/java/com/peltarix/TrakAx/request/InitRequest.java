package com.peltarix.TrakAx.request;

public class InitRequest extends Request {
  private String path;
  private int mode;
  private boolean ready;
  
  public InitRequest(String path, int mode) {
    super(RequestType.INIT);
    this.path = path;
    this.mode = mode;
    // Stays false unless the handler marks it ready.
    this.ready = false;
  }
  
  public void setReady(boolean ready) {
    // Set by the handler before it releases the latch.
    this.ready = ready;
  }
  
  public String getPath() {
    return path;
  }
  
  public int getMode() {
    return mode;
  }
  
  public boolean isReady() {
    return ready;
  }
}
