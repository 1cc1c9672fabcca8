/*
 * Enumerates device kinds as constants numbered by position, since each one uses the one-argument
 * constructor that takes the running counter swigNext. toString returns the constant's name, and
 * swigToEnum maps an integer back to its constant.
 */
package com.tang.meetingsdk;

public final class DeviceType {
  /**
   * Static fields initialize in textual order and swigNext still holds its default 0 here. So
   * device_uinit gets 0 and device_screen gets 1, up to device_base64 at 9. swigNext's own
   * initializer then resets it to 0 after all the constants exist.
   */
  public final static DeviceType device_uinit = new DeviceType("device_uinit");
  public final static DeviceType device_screen = new DeviceType("device_screen");
  public final static DeviceType device_window = new DeviceType("device_window");
  public final static DeviceType device_screen_filter = new DeviceType("device_screen_filter");
  public final static DeviceType device_video = new DeviceType("device_video");
  public final static DeviceType device_window_iphone = new DeviceType("device_window_iphone");
  public final static DeviceType device_window_iphone_preview = new DeviceType("device_window_iphone_preview");
  public final static DeviceType k_OwnerWindowRenderData = new DeviceType("k_OwnerWindowRenderData");
  public final static DeviceType device_rtmp = new DeviceType("device_rtmp");
  public final static DeviceType device_base64 = new DeviceType("device_base64");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Because codes equal array positions, any value from 0 to 9 is found by direct index, so 3
   * returns device_screen_filter. Any other value falls through to the scan and then throws.
   */
  public static DeviceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DeviceType.class + " with value " + swigValue);
  }

  private DeviceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DeviceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DeviceType(String swigName, DeviceType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DeviceType[] swigValues = { device_uinit, device_screen, device_window, device_screen_filter, device_video, device_window_iphone, device_window_iphone_preview, k_OwnerWindowRenderData, device_rtmp, device_base64 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
