/*
 * GET_RESOLUTION request whose width and height both read 0 until one setSize call stores them
 * together.
 */
package com.peltarix.TrakAx.request;

public class ResolutionRequest extends Request {
  private int width;
  private int height;
  
  public ResolutionRequest() {
    super(RequestType.GET_RESOLUTION);
    this.width = 0;
    this.height = 0;
  }
  
  public void setSize(int width, int height){
    this.width = width;
    this.height = height;
  }
  
  public int getWidth(){
    return this.width;
  }
  
  public int getHeight(){
    return this.height;
  }
}
