/*
 * Names six network kinds (unknown, Ethernet, WiFi, 4G, 3G and 2G) as constants used by the
 * network type accessors of NetworkStatisticInfo. Only NetWorkType_Unknown takes its code from
 * meetingsdkJNI. The others follow in declaration order, one apart, through swigNext.
 */
package com.tang.meetingsdk;

public final class NetworkTypeEx {
  public static final NetworkTypeEx NetWorkType_Unknown = new NetworkTypeEx("NetWorkType_Unknown", meetingsdkJNI.NetWorkType_Unknown_get());
  /**
   * Its code is Unknown's code plus one, taken from swigNext. With Unknown at 0, the codes run
   * Ethernet 1, WIFI 2, 4G 3, 3G 4, 2G 5.
   */
  public static final NetworkTypeEx NetworkType_Ethernet = new NetworkTypeEx("NetworkType_Ethernet");
  public static final NetworkTypeEx NetworkType_WIFI = new NetworkTypeEx("NetworkType_WIFI");
  public static final NetworkTypeEx NetworkType_4G = new NetworkTypeEx("NetworkType_4G");
  public static final NetworkTypeEx NetworkType_3G = new NetworkTypeEx("NetworkType_3G");
  public static final NetworkTypeEx NetworkType_2G = new NetworkTypeEx("NetworkType_2G");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With consecutive codes starting at 0, every lookup hits the direct index. If Unknown's native
   * code is not 0, every lookup falls back to the linear scan, which still returns the matching
   * constant.
   */
  public static NetworkTypeEx swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + NetworkTypeEx.class + " with value " + swigValue);
  }

  private NetworkTypeEx(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private NetworkTypeEx(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private NetworkTypeEx(String swigName, NetworkTypeEx swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must follow declaration order for the direct index path to match.
   */
  private static NetworkTypeEx[] swigValues = { NetWorkType_Unknown, NetworkType_Ethernet, NetworkType_WIFI, NetworkType_4G, NetworkType_3G, NetworkType_2G };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
