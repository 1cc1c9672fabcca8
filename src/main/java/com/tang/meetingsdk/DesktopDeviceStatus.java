/*
 * Maps a fixed set of desktop device states to integer codes that are read from meetingsdkJNI when
 * the class first loads, so each constant carries the native value rather than its position.
 * swigValue() hands the code to native calls, swigToEnum turns a code back into the shared
 * constant, and toString gives the constant's name. The public constants are the only instances,
 * since every constructor is private.
 */
package com.tang.meetingsdk;

public final class DesktopDeviceStatus {
  /**
   * Each constant asks the native side for its code through the two-argument constructor, which
   * also sets swigNext one past that code. Constants are built in textual order, before swigValues
   * and swigNext's own initializer run.
   */
  public final static DesktopDeviceStatus device_uinit = new DesktopDeviceStatus("device_uinit", meetingsdkJNI.DesktopDeviceStatus_device_uinit_get());
  public final static DesktopDeviceStatus device_try_relative_wnd = new DesktopDeviceStatus("device_try_relative_wnd", meetingsdkJNI.DesktopDeviceStatus_device_try_relative_wnd_get());
  public final static DesktopDeviceStatus device_no_change = new DesktopDeviceStatus("device_no_change", meetingsdkJNI.DesktopDeviceStatus_device_no_change_get());
  public final static DesktopDeviceStatus device_dx_error = new DesktopDeviceStatus("device_dx_error", meetingsdkJNI.DesktopDeviceStatus_device_dx_error_get());
  public final static DesktopDeviceStatus device_mag_error = new DesktopDeviceStatus("device_mag_error", meetingsdkJNI.DesktopDeviceStatus_device_mag_error_get());
  public final static DesktopDeviceStatus device_moving = new DesktopDeviceStatus("device_moving", meetingsdkJNI.DesktopDeviceStatus_device_moving_get());
  public final static DesktopDeviceStatus device_hide = new DesktopDeviceStatus("device_hide", meetingsdkJNI.DesktopDeviceStatus_device_hide_get());
  public final static DesktopDeviceStatus device_close = new DesktopDeviceStatus("device_close", meetingsdkJNI.DesktopDeviceStatus_device_close_get());
  public final static DesktopDeviceStatus device_error = new DesktopDeviceStatus("device_error", meetingsdkJNI.DesktopDeviceStatus_device_error_get());
  public final static DesktopDeviceStatus device_normal = new DesktopDeviceStatus("device_normal", meetingsdkJNI.DesktopDeviceStatus_device_normal_get());
  public final static DesktopDeviceStatus device_full_screen = new DesktopDeviceStatus("device_full_screen", meetingsdkJNI.DesktopDeviceStatus_device_full_screen_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first, which hits whenever codes equal positions. Otherwise
   * it scans every constant; a negative or unmatched code throws IllegalArgumentException.
   */
  public static DesktopDeviceStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DesktopDeviceStatus.class + " with value " + swigValue);
  }

  private DesktopDeviceStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DesktopDeviceStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DesktopDeviceStatus(String swigName, DesktopDeviceStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Order must follow declaration order for the index fast path to hit; a reordered array would
   * still resolve through the slower scan.
   */
  private static DesktopDeviceStatus[] swigValues = { device_uinit, device_try_relative_wnd, device_no_change, device_dx_error, device_mag_error, device_moving, device_hide, device_close, device_error, device_normal, device_full_screen };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
