/*
 * Maps native variant type codes to named constants. Unlike the counted enums, every constant here
 * gets its value straight from its own gnettangsdkJNI getter, so the values need not be
 * consecutive. swigToEnum converts a native code back to its constant and throws
 * IllegalArgumentException for an unknown code.
 */
package com.tang.gnettangsdk;

public final class TANG_VARENUM {
  /**
   * Each constructor call here also sets swigNext to this value plus one, but no constant in this
   * class reads the counter.
   */
  public final static TANG_VARENUM TANG_VT_EMPTY = new TANG_VARENUM("TANG_VT_EMPTY", gnettangsdkJNI.TANG_VT_EMPTY_get());
  public final static TANG_VARENUM TANG_VT_UINT = new TANG_VARENUM("TANG_VT_UINT", gnettangsdkJNI.TANG_VT_UINT_get());
  public final static TANG_VARENUM TANG_VT_BOOL = new TANG_VARENUM("TANG_VT_BOOL", gnettangsdkJNI.TANG_VT_BOOL_get());
  public final static TANG_VARENUM TANG_VT_I4 = new TANG_VARENUM("TANG_VT_I4", gnettangsdkJNI.TANG_VT_I4_get());
  public final static TANG_VARENUM TANG_VT_I8 = new TANG_VARENUM("TANG_VT_I8", gnettangsdkJNI.TANG_VT_I8_get());
  public final static TANG_VARENUM TANG_VT_BSTR = new TANG_VARENUM("TANG_VT_BSTR", gnettangsdkJNI.TANG_VT_BSTR_get());
  public final static TANG_VARENUM TANG_VT_DISPATCH = new TANG_VARENUM("TANG_VT_DISPATCH", gnettangsdkJNI.TANG_VT_DISPATCH_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static TANG_VARENUM swigToEnum(int swigValue) {
    // Matches only when a constant's value happens to equal its position in swigValues.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Codes that are not at their own index, which may be most of them here, are found by this
    // scan.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TANG_VARENUM.class + " with value " + swigValue);
  }

  public TANG_VARENUM(String swigName) {
    this.swigName = swigName;
    // Not used by any constant declared above, since they all pass a value.
    this.swigValue = swigNext++;
  }

  public TANG_VARENUM(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Sets the count after this value, for any name-only constant declared after it.
    swigNext = swigValue+1;
  }

  public TANG_VARENUM(String swigName, TANG_VARENUM swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lists the constants in declaration order. The index lookup works only for entries whose native
   * value equals their position.
   */
  public static TANG_VARENUM[] swigValues = { TANG_VT_EMPTY, TANG_VT_UINT, TANG_VT_BOOL, TANG_VT_I4, TANG_VT_I8, TANG_VT_BSTR, TANG_VT_DISPATCH };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
