/*
 * Grades network quality in five levels, from very good to very bad. Only NetworkQuality_VeryGood
 * reads its code from meetingsdkJNI. Each later constant takes the previous code plus one through
 * swigNext, so the levels form a consecutive run. NetworkStatisticInfo uses swigValue() and
 * swigToEnum to convert its native quality field to and from these constants.
 */
package com.tang.meetingsdk;

public final class NetworkQualityTypeEx {
  public static final NetworkQualityTypeEx NetworkQuality_VeryGood = new NetworkQualityTypeEx("NetworkQuality_VeryGood", meetingsdkJNI.NetworkQuality_VeryGood_get());
  /**
   * Takes its code from swigNext, which the VeryGood constructor set to its code plus one. If
   * VeryGood is 0, then Good, Normal, Bad and VeryBad are 1, 2, 3 and 4. Reordering these
   * declarations shifts every code that follows.
   */
  public static final NetworkQualityTypeEx NetworkQuality_Good = new NetworkQualityTypeEx("NetworkQuality_Good");
  public static final NetworkQualityTypeEx NetworkQuality_Normal = new NetworkQualityTypeEx("NetworkQuality_Normal");
  public static final NetworkQualityTypeEx NetworkQuality_Bad = new NetworkQualityTypeEx("NetworkQuality_Bad");
  public static final NetworkQualityTypeEx NetworkQuality_VeryBad = new NetworkQualityTypeEx("NetworkQuality_VeryBad");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static NetworkQualityTypeEx swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + NetworkQualityTypeEx.class + " with value " + swigValue);
  }

  private NetworkQualityTypeEx(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private NetworkQualityTypeEx(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private NetworkQualityTypeEx(String swigName, NetworkQualityTypeEx swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must match declaration order, so that with codes starting at 0 each lookup hits the direct
   * index path.
   */
  private static NetworkQualityTypeEx[] swigValues = { NetworkQuality_VeryGood, NetworkQuality_Good, NetworkQuality_Normal, NetworkQuality_Bad, NetworkQuality_VeryBad };
  /**
   * Runs after all five constants are built, so the reset leaves their codes unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
