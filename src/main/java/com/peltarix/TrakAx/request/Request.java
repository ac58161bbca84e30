/*
 * Base for typed requests: each holds its kind and a CountDownLatch of count one, which a single
 * countDown releases for every thread awaiting it and which cannot be reset.
 */
package com.peltarix.TrakAx.request;

import java.util.concurrent.CountDownLatch;

/**
 * Represents an IO request.
 */
public abstract class Request {
  private RequestType type;
  private CountDownLatch latch;
  
  public Request(RequestType type) {
    this.type = type;
    this.latch = new CountDownLatch(1);
  }
  
  public RequestType getType() {
    return type;
  }
  
  public CountDownLatch getLatch() {
    return latch;
  }
}
