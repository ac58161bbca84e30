/*
 * INIT request holding a path and texture id fixed at construction, plus a ready flag that starts
 * false and changes only through setReady.
 */
package com.peltarix.TrakAx.request;

public class InitRequest extends Request {
  private String path;
  private int textureId;
  private boolean ready;
  
  public InitRequest(String path, int textureId) {
    super(RequestType.INIT);
    this.path = path;
    this.textureId = textureId;
    this.ready = false;
  }
  
  public void setReady(boolean ready) {
    this.ready = ready;
  }
  
  public String getPath() {
    return path;
  }
  
  public int getTextureId() {
    return textureId;
  }
  
  public boolean isReady() {
    return ready;
  }
}
