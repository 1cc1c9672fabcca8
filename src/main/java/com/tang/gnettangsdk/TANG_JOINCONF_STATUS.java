/*
 * Maps native join-conference status codes to named constants that carry int values. The first
 * constant takes its value from gnettangsdkJNI. Each later one takes the value before it plus one,
 * through the shared swigNext counter, so declaration order fixes every value. swigToEnum turns a
 * native code back into its constant and throws IllegalArgumentException for a code with no match.
 */
package com.tang.gnettangsdk;

public final class TANG_JOINCONF_STATUS {
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_SUCCEEDED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_SUCCEEDED", gnettangsdkJNI.JOINCONFSTATUS_SUCCEEDED_get());
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_RECONNECTSUCCEEDED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_RECONNECTSUCCEEDED");
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_NETWORKCONNECTFAILED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_NETWORKCONNECTFAILED");
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_NETWORKAUTHFAILED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_NETWORKAUTHFAILED");
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_GETCONFINFOFAILED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_GETCONFINFOFAILED");
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_GETUSERINFOFAILED = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_GETUSERINFOFAILED");
  public final static TANG_JOINCONF_STATUS JOINCONFSTATUS_TOOMANYUSERS = new TANG_JOINCONF_STATUS("JOINCONFSTATUS_TOOMANYUSERS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TANG_JOINCONF_STATUS swigToEnum(int swigValue) {
    // Fast path for values that run 0, 1, 2 and on: if SUCCEEDED is 0, code 3 goes straight to
    // swigValues[3], NETWORKAUTHFAILED. The stored-value check stops a wrong match when the values
    // start elsewhere.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Otherwise every constant is scanned in turn.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TANG_JOINCONF_STATUS.class + " with value " + swigValue);
  }

  public TANG_JOINCONF_STATUS(String swigName) {
    this.swigName = swigName;
    // Takes the counter's current value and advances it, so the result depends on the order in
    // which the constants are initialized.
    this.swigValue = swigNext++;
  }

  public TANG_JOINCONF_STATUS(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later name-only constants continue counting from this value.
    swigNext = swigValue+1;
  }

  public TANG_JOINCONF_STATUS(String swigName, TANG_JOINCONF_STATUS swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Kept in declaration order so that the index equals the value whenever the values start at 0.
   */
  public static TANG_JOINCONF_STATUS[] swigValues = { JOINCONFSTATUS_SUCCEEDED, JOINCONFSTATUS_RECONNECTSUCCEEDED, JOINCONFSTATUS_NETWORKCONNECTFAILED, JOINCONFSTATUS_NETWORKAUTHFAILED, JOINCONFSTATUS_GETCONFINFOFAILED, JOINCONFSTATUS_GETUSERINFOFAILED, JOINCONFSTATUS_TOOMANYUSERS };
  /**
   * Static initializers run in textual order, so the constants above are built first, using this
   * field's default 0 and their own updates. This line then sets it back to 0.
   */
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
