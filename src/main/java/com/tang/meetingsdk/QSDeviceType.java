/*
 * Kinds of device the group's device service hands out.
 */
package com.tang.meetingsdk;

public final class QSDeviceType {
  public final static QSDeviceType camera = new QSDeviceType("camera");
  public final static QSDeviceType microphone = new QSDeviceType("microphone");
  public final static QSDeviceType speaker = new QSDeviceType("speaker");
  public final static QSDeviceType rtmp = new QSDeviceType("rtmp");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static QSDeviceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + QSDeviceType.class + " with value " + swigValue);
  }

  private QSDeviceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private QSDeviceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static QSDeviceType[] swigValues = { camera, microphone, speaker, rtmp };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
