/*
 * Maps native reasons for leaving a conference to named constants. LEFTCONFREASON_UNKNOWN gets its
 * value from gnettangsdkJNI, and each later constant counts up from it through swigNext.
 * swigToEnum maps a native code back to its constant and throws IllegalArgumentException for a
 * code that no constant carries.
 */
package com.tang.gnettangsdk;

public final class TANG_LEFTCONF_REASON {
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_UNKNOWN = new TANG_LEFTCONF_REASON("LEFTCONFREASON_UNKNOWN", gnettangsdkJNI.LEFTCONFREASON_UNKNOWN_get());
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_SELFLEFT = new TANG_LEFTCONF_REASON("LEFTCONFREASON_SELFLEFT");
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_HOSTENDMEETING = new TANG_LEFTCONF_REASON("LEFTCONFREASON_HOSTENDMEETING");
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_HOSTKICKOUT = new TANG_LEFTCONF_REASON("LEFTCONFREASON_HOSTKICKOUT");
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_SERVERSTOPPED = new TANG_LEFTCONF_REASON("LEFTCONFREASON_SERVERSTOPPED");
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_NETWORKDISCONNECT = new TANG_LEFTCONF_REASON("LEFTCONFREASON_NETWORKDISCONNECT");
  public final static TANG_LEFTCONF_REASON LEFTCONFREASON_TOOMANYUSERS = new TANG_LEFTCONF_REASON("LEFTCONFREASON_TOOMANYUSERS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TANG_LEFTCONF_REASON swigToEnum(int swigValue) {
    // If UNKNOWN came back as 1, the values would run from 1 to 7. swigToEnum(1) would then fail
    // here, because swigValues[1] holds 2, and the scan below would find UNKNOWN at index 0.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached for any code outside the values, such as 8 in the example above.
    throw new IllegalArgumentException("No enum " + TANG_LEFTCONF_REASON.class + " with value " + swigValue);
  }

  public TANG_LEFTCONF_REASON(String swigName) {
    this.swigName = swigName;
    // Uses the counter and then advances it, so each name-only constant is one above the constant
    // before it.
    this.swigValue = swigNext++;
  }

  public TANG_LEFTCONF_REASON(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Resets the count, so the constants after this one follow on from swigValue.
    swigNext = swigValue+1;
  }

  public TANG_LEFTCONF_REASON(String swigName, TANG_LEFTCONF_REASON swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Copies the value of another constant, and counting continues after it.
    swigNext = this.swigValue+1;
  }

  /**
   * Holds the same order as the declarations above, which the fast path in swigToEnum relies on.
   */
  public static TANG_LEFTCONF_REASON[] swigValues = { LEFTCONFREASON_UNKNOWN, LEFTCONFREASON_SELFLEFT, LEFTCONFREASON_HOSTENDMEETING, LEFTCONFREASON_HOSTKICKOUT, LEFTCONFREASON_SERVERSTOPPED, LEFTCONFREASON_NETWORKDISCONNECT, LEFTCONFREASON_TOOMANYUSERS };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
