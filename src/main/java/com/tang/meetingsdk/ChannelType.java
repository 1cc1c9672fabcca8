/*
 * Kinds of channel a ChannelInfo describes.
 */
package com.tang.meetingsdk;

public final class ChannelType {
  public final static ChannelType channel_none = new ChannelType("channel_none");
  public final static ChannelType channel_data = new ChannelType("channel_data");
  public final static ChannelType channel_media = new ChannelType("channel_media");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ChannelType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ChannelType.class + " with value " + swigValue);
  }

  private ChannelType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ChannelType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static ChannelType[] swigValues = { channel_none, channel_data, channel_media };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
