/*
 * Static helpers for a native string-to-string map reached through an opaque handle: CreateMap
 * returns the handle, MapAdd inserts key/value pairs, and DeleteMap takes the same handle last. A
 * String2Map instance owns only its own native object, which delete or finalize frees.
 */
package com.tang.meetingsdk;

public class String2Map {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected String2Map(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(String2Map obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_String2Map(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

/**
 * The handle has no delete or finalize, so garbage collection never calls DeleteMap; that call has
 * to be made explicitly.
 */
public static SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t CreateMap() {
    return new SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t(meetingsdkJNI.String2Map_CreateMap(), false);
  }

  /**
   * The handle is not cleared here, and getCPtr keeps returning the same address afterwards.
   */
  public static void DeleteMap(SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t map) {
    meetingsdkJNI.String2Map_DeleteMap(SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t.getCPtr(map));
  }

  public static void MapAdd(SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t map, String key, String value) {
    meetingsdkJNI.String2Map_MapAdd(SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t.getCPtr(map), key, value);
  }

  public String2Map() {
    this(meetingsdkJNI.new_String2Map(), true);
  }

}
