package com.tang.gnettangsdk;

/**
 * Module functions of the native conference engine.
 */
public class gnettangsdk {

  public static IGNetTangService getGNetTangService() {
    long cPtr = gnettangsdkJNI.getGNetTangService();
    return (cPtr == 0) ? null : new IGNetTangService(cPtr, false);
  }

}
