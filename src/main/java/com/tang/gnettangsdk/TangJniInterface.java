package com.tang.gnettangsdk;

/**
 * Hands the Java side (its class loader and callback classes) to the native engine once.
 */
public class TangJniInterface {
  public static native void initJNI();
}
