/*
 * Offers static conversions that take the native address of a generic graphic-data wrapper and
 * return a wrapper of a more specific type, or null when the native call answers 0. None of them
 * checks Type first, so picking the right converter is up to the caller. Two converters take an
 * IAddGraphicData rather than an IGraphicData, so shape and graphic results are reached in two
 * steps through convert2IAddGraphicData. The static methods use no instance state, and the
 * constructor only allocates an owned native helper.
 */
package com.tang.meetingsdk;

public class IGraphicDataHelper {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGraphicDataHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGraphicDataHelper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native delete and the address is then zeroed, so a second call
   * or a later finalize skips both steps.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IGraphicDataHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null data passes address 0 to the native call. Every converter builds its result with
   * ownership false, so delete or finalize on the returned wrapper only zeroes its address and
   * never frees native memory.
   */
  public static IUserData convert2IUserData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IUserData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IUserData(cPtr, false);
  }

  public static IGraphicToolTypeData convert2IGraphicToolTypeData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IGraphicToolTypeData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IGraphicToolTypeData(cPtr, false);
  }

  public static IPenColorData convert2IPenColorData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IPenColorData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IPenColorData(cPtr, false);
  }

  public static IPenWidthData convert2IPenWidthData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IPenWidthData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IPenWidthData(cPtr, false);
  }

  public static IAddPageData convert2IAddPageData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IAddPageData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IAddPageData(cPtr, false);
  }

  public static ISavePageData convert2ISavePageData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2ISavePageData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new ISavePageData(cPtr, false);
  }

  public static ILaserPointerData convert2ILaserPointerData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2ILaserPointerData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new ILaserPointerData(cPtr, false);
  }

  /**
   * The path runs data, then convert2IAddGraphicData, then this method; a null from the first step
   * arrives here as address 0, and a 0 answer from native code again gives null.
   */
  public static IAddShapeGraphicData convert2IAddShapeGraphicData(IAddGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IAddShapeGraphicData(IAddGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IAddShapeGraphicData(cPtr, false);
  }

  public static IAddGraphicGraphicData convert2IAddGraphicGraphicData(IAddGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IAddGraphicGraphicData(IAddGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IAddGraphicGraphicData(cPtr, false);
  }

  /**
   * This is the first step for convert2IAddShapeGraphicData and convert2IAddGraphicGraphicData,
   * which accept only the type this method returns.
   */
  public static IAddGraphicData convert2IAddGraphicData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IAddGraphicData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IAddGraphicData(cPtr, false);
  }

  /**
   * This differs from convert2IAddGraphicData by one letter, but it returns IAddGraphicsData
   * through its own native entry point.
   */
  public static IAddGraphicsData convert2IAddGraphicsData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IAddGraphicsData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IAddGraphicsData(cPtr, false);
  }

  public static IRemoveGraphicData convert2IRemoveGraphicData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IRemoveGraphicData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IRemoveGraphicData(cPtr, false);
  }

  /**
   * This returns the plural IRemoveGraphicsData, not the IRemoveGraphicData of the method above,
   * through a separate native entry.
   */
  public static IRemoveGraphicsData convert2IRemoveGraphicsData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IRemoveGraphicsData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IRemoveGraphicsData(cPtr, false);
  }

  public static IClearData convert2IClearData(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IClearData(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IClearData(cPtr, false);
  }

  /**
   * The three watermark converters turn the same IGraphicData input into three different types,
   * each through its own native entry, and no Java-side check guards against choosing the wrong
   * one.
   */
  public static IEnableWatermark convert2IEnableWatermark(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IEnableWatermark(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IEnableWatermark(cPtr, false);
  }

  public static IWatermarkParam convert2IWatermarkParam(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IWatermarkParam(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IWatermarkParam(cPtr, false);
  }

  public static IWatermarkContent convert2IWatermarkContent(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IWatermarkContent(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IWatermarkContent(cPtr, false);
  }

  public static IMouseCursorsInfo convert2IMouseCursorsInfo(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IMouseCursorsInfo(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IMouseCursorsInfo(cPtr, false);
  }

  public static IUndoInfo convert2IUndoInfo(IGraphicData data) {
    long cPtr = meetingsdkJNI.IGraphicDataHelper_convert2IUndoInfo(IGraphicData.getCPtr(data), data);
    return (cPtr == 0) ? null : new IUndoInfo(cPtr, false);
  }

  /**
   * Allocates an owned native helper with no director linkage; the static converters never touch
   * it.
   */
  public IGraphicDataHelper() {
    this(meetingsdkJNI.new_IGraphicDataHelper(), true);
  }

}
