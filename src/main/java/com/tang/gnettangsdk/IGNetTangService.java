/*
 * Entry point to the native service: it reads and writes named configuration values through
 * CGNetTangVariant, creates and deletes conferences, reports the version and hands out the logger.
 * Objects it returns are wrapped without ownership, so deleting a returned wrapper frees nothing
 * native; conferences are freed through deleteGNetTangConference.
 */
package com.tang.gnettangsdk;

public class IGNetTangService {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int setGNetTangConfig(String strConfigName, CGNetTangVariant propertyVariantValue) {
    return gnettangsdkJNI.IGNetTangService_setGNetTangConfig(swigCPtr, this, strConfigName, CGNetTangVariant.getCPtr(propertyVariantValue), propertyVariantValue);
  }

  public int getGNetTangConfig(String strConfigName, CGNetTangVariant oPropertyVariantValue) {
    // The caller supplies the variant, and native code writes the configuration value into it.
    return gnettangsdkJNI.IGNetTangService_getGNetTangConfig(swigCPtr, this, strConfigName, CGNetTangVariant.getCPtr(oPropertyVariantValue), oPropertyVariantValue);
  }

  public IGNetTangConference createGNetTangConference(String om, IGNetTangConferenceSink sink) {
    long cPtr = gnettangsdkJNI.IGNetTangService_createGNetTangConference(swigCPtr, this, om, IGNetTangConferenceSink.getCPtr(sink), sink);
    // A zero native pointer becomes null; otherwise the wrapper is created without owning the
    // conference.
    return (cPtr == 0) ? null : new IGNetTangConference(cPtr, false);
  }

  public int deleteGNetTangConference(IGNetTangConference conference) {
    return gnettangsdkJNI.IGNetTangService_deleteGNetTangConference(swigCPtr, this, IGNetTangConference.getCPtr(conference), conference);
  }

  public String getGNetTangVersion() {
    return gnettangsdkJNI.IGNetTangService_getGNetTangVersion(swigCPtr, this);
  }

  public IGNetTangLogger getGNetTangLogger() {
    long cPtr = gnettangsdkJNI.IGNetTangService_getGNetTangLogger(swigCPtr, this);
    return (cPtr == 0) ? null : new IGNetTangLogger(cPtr, false);
  }

  public IGNetTangService() {
    this(gnettangsdkJNI.new_IGNetTangService(), true);
    // The native service is created first and then connected to this Java object, which needs
    // swigCPtr already set by this().
    gnettangsdkJNI.IGNetTangService_director_connect(this, swigCPtr, true, true);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangService_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangService_change_ownership(this, swigCPtr, false);
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
