/*
 * GET_OUT request carrying a byte array result, which stays null until setData stores one.
 */
package com.peltarix.TrakAx.request;

public class BufferRequest extends Request {
  private byte[] data;
  
  public BufferRequest() {
    super(RequestType.GET_OUT);
    this.data = null;
  }
  
  public void setData(byte[] data) {
    this.data = data;
  }
  
  public byte[] getData() {
    return this.data;
  }
}
