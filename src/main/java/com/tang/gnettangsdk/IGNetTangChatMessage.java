/*
 * Wraps a native chat message so Java can read its properties by name, and frees the native object
 * on delete or finalization only while this wrapper owns it.
 */
package com.tang.gnettangsdk;

public class IGNetTangChatMessage extends IGNetTangProperty {
  public transient long swigCPtr;

  public IGNetTangChatMessage(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangChatMessage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangChatMessage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangChatMessage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CGNetTangVariant getProperty(String strProperty) {
    // Each call builds a new variant that owns its native value, so that variant frees the value
    // when it is deleted or collected.
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangChatMessage_getProperty(swigCPtr, this, strProperty), true);
  }

}
