/*
 * Names the kinds of Request; each request fixes its kind at construction.
 */
package com.peltarix.TrakAx.request;

public enum RequestType {
  INIT,
  SEEK,
  PUT_IN,
  GET_OUT,
  GET_DURATION,
  GET_BITRATE,
  GET_CHANNEL_COUNT,
  GET_SAMPLE_RATE,
  GET_RESOLUTION;
}
