/*
 * SEEK request carrying a target position fixed at construction and a flag that reports whether
 * the seek worked.
 */
package com.peltarix.TrakAx.request;

public class SeekRequest extends Request {
  private long position;
  private boolean succeeded;
  
  /**
   * The position is stored as given, with no range check.
   */
  public SeekRequest(long position) {
    super(RequestType.SEEK);
    this.position = position;
    // It starts false and changes only through setSucceeded.
    this.succeeded = false;
  }
  
  public void setSucceeded(boolean succeeded) {
    this.succeeded = succeeded;
  }
  
  public long getPosition() {
    return position;
  }
  
  public boolean isSucceeded() {
    return succeeded;
  }
}
