/*
 * Request of any given type carrying one long value, which reads -1 until setValue stores another.
 */
package com.peltarix.TrakAx.request;

public class LongRequest extends Request{
  private long value;

  public LongRequest(RequestType requestType) {
    super(requestType);
    this.value = -1;
  }

  public void setValue(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }
}
