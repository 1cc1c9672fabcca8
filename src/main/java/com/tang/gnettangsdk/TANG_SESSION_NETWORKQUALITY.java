/*
 * Maps native session network-quality levels to named constants. VERYGOOD takes its value from
 * gnettangsdkJNI, and the other five are numbered after it in declaration order through the shared
 * swigNext counter. swigToEnum maps a received code back to its constant, first by index and then
 * by scanning, and throws IllegalArgumentException when nothing matches.
 */
package com.tang.gnettangsdk;

public final class TANG_SESSION_NETWORKQUALITY {
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_VERYGOOD = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_VERYGOOD", gnettangsdkJNI.NETWORKQUALITY_VERYGOOD_get());
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_GOOD = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_GOOD");
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_NORMAL = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_NORMAL");
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_BAD = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_BAD");
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_VERYBAD = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_VERYBAD");
  public final static TANG_SESSION_NETWORKQUALITY NETWORKQUALITY_CHNNELERROR = new TANG_SESSION_NETWORKQUALITY("NETWORKQUALITY_CHNNELERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TANG_SESSION_NETWORKQUALITY swigToEnum(int swigValue) {
    // A negative code such as -1 skips this index lookup.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Scanning catches codes whose index does not equal their value, and -1 falls through to the
    // exception.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TANG_SESSION_NETWORKQUALITY.class + " with value " + swigValue);
  }

  public TANG_SESSION_NETWORKQUALITY(String swigName) {
    this.swigName = swigName;
    // Each name-only constant is one above the previous one: with VERYGOOD at 0, BAD would be 3.
    this.swigValue = swigNext++;
  }

  public TANG_SESSION_NETWORKQUALITY(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Following name-only constants count on from swigValue + 1.
    swigNext = swigValue+1;
  }

  public TANG_SESSION_NETWORKQUALITY(String swigName, TANG_SESSION_NETWORKQUALITY swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Shares the value of swigEnum, and the count resumes after it.
    swigNext = this.swigValue+1;
  }

  /**
   * Listed in declaration order for the index lookup in swigToEnum.
   */
  public static TANG_SESSION_NETWORKQUALITY[] swigValues = { NETWORKQUALITY_VERYGOOD, NETWORKQUALITY_GOOD, NETWORKQUALITY_NORMAL, NETWORKQUALITY_BAD, NETWORKQUALITY_VERYBAD, NETWORKQUALITY_CHNNELERROR };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
