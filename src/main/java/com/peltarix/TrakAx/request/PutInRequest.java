/*
 * PUT_IN request carrying one long value, which starts at -3 until setValue replaces it.
 */
package com.peltarix.TrakAx.request;

public class PutInRequest extends Request {
  private long value;
  
  public PutInRequest() {
    super(RequestType.PUT_IN);
    this.value = -3L;
  }
  
  public void setValue(long value) {
    this.value = value;
  }
  
  public long getValue() {
    return value;
  }
}
