package com.peltarix.TrakAx.request;

public class SeekRequest extends Request {
  private long position;
  private boolean flag;
  
  public SeekRequest(long position) {
    super(RequestType.SEEK);
    this.position = position;
    // The flag starts false and changes only through setFlag.
    this.flag = false;
  }
  
  public void setFlag(boolean flag) {
    this.flag = flag;
  }
  
  public long getPosition() {
    return position;
  }
  
  public boolean isFlag() {
    return flag;
  }
}
