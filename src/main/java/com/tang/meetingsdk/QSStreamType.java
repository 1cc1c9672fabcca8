/*
 * Kinds of media stream a meeting carries, numbered in declaration order.
 */
package com.tang.meetingsdk;

public final class QSStreamType {
  public final static QSStreamType audio = new QSStreamType("audio");
  public final static QSStreamType video = new QSStreamType("video");
  public final static QSStreamType desktop = new QSStreamType("desktop");
  public final static QSStreamType whiteboard = new QSStreamType("whiteboard");
  public final static QSStreamType Immersive_video = new QSStreamType("Immersive_video");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static QSStreamType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + QSStreamType.class + " with value " + swigValue);
  }

  private QSStreamType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private QSStreamType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static QSStreamType[] swigValues = { audio, video, desktop, whiteboard, Immersive_video };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
