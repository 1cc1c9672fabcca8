/*
 * Maps native network-type codes to named constants. The first value, Unknown, comes from
 * gnettangsdkJNI, and Ethernet, WIFI, 4G, 3G and 2G follow it in steps of one through swigNext.
 * swigToEnum returns the constant that matches a native code or throws IllegalArgumentException.
 */
package com.tang.gnettangsdk;

public final class TANG_NetworkType {
  public final static TANG_NetworkType TANG_NetWorkType_Unknown = new TANG_NetworkType("TANG_NetWorkType_Unknown", gnettangsdkJNI.TANG_NetWorkType_Unknown_get());
  public final static TANG_NetworkType TANG_NetworkType_Ethernet = new TANG_NetworkType("TANG_NetworkType_Ethernet");
  public final static TANG_NetworkType TANG_NetworkType_WIFI = new TANG_NetworkType("TANG_NetworkType_WIFI");
  public final static TANG_NetworkType TANG_NetworkType_4G = new TANG_NetworkType("TANG_NetworkType_4G");
  public final static TANG_NetworkType TANG_NetworkType_3G = new TANG_NetworkType("TANG_NetworkType_3G");
  public final static TANG_NetworkType TANG_NetworkType_2G = new TANG_NetworkType("TANG_NetworkType_2G");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TANG_NetworkType swigToEnum(int swigValue) {
    // If Unknown is 0, code 2 returns WIFI straight from swigValues[2].
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // A code of 7 or more is past the array, so it skips the fast path, finds no match here and
    // throws.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TANG_NetworkType.class + " with value " + swigValue);
  }

  public TANG_NetworkType(String swigName) {
    this.swigName = swigName;
    // Gives this constant the next count and moves the counter on.
    this.swigValue = swigNext++;
  }

  public TANG_NetworkType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Name-and-value constants restart the count after their own value.
    swigNext = swigValue+1;
  }

  public TANG_NetworkType(String swigName, TANG_NetworkType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Kept in declaration order so that indexes line up with values counted from 0.
   */
  public static TANG_NetworkType[] swigValues = { TANG_NetWorkType_Unknown, TANG_NetworkType_Ethernet, TANG_NetworkType_WIFI, TANG_NetworkType_4G, TANG_NetworkType_3G, TANG_NetworkType_2G };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
