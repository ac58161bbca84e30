/*
 * Request of any given type carrying one int value, which reads -1 until setValue stores another.
 */
package com.peltarix.TrakAx.request;

public class IntRequest extends Request {
  private int value;
  
  public IntRequest(RequestType requestType) {
    super(requestType);
    this.value = -1;
  }
  
  public void setValue(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return value;
  }
}
