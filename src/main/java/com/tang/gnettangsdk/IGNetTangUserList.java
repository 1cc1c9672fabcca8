/*
 * Looks up conference participants held by native code by ID, by index or as the local user, and
 * reports how many there are.
 */
package com.tang.gnettangsdk;

public class IGNetTangUserList {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangUserList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangUserList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangUserList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getUserCount() {
    return gnettangsdkJNI.IGNetTangUserList_getUserCount(swigCPtr, this);
  }

  public IGNetTangUser getUserByID(long userID) {
    long cPtr = gnettangsdkJNI.IGNetTangUserList_getUserByID(swigCPtr, this, userID);
    // A zero native pointer becomes null; otherwise the user wrapper is created without ownership,
    // so deleting it leaves the native user.
    return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
  }

  public IGNetTangUser getUserByIndex(long lIndex) {
    // Index lookups follow the same null-on-zero rule, so a loop up to getUserCount can still get
    // null if native code returns zero.
    long cPtr = gnettangsdkJNI.IGNetTangUserList_getUserByIndex(swigCPtr, this, lIndex);
    return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
  }

  public IGNetTangUser getMyself() {
    long cPtr = gnettangsdkJNI.IGNetTangUserList_getMyself(swigCPtr, this);
    return (cPtr == 0) ? null : new IGNetTangUser(cPtr, false);
  }

}
