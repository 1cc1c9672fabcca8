/*
 * Session types as fixed instances, each with a name and an int value; swigToEnum maps an int from
 * native code back to its instance. NONE takes its value from native code and sets the counter
 * swigNext to that value plus one. Each later constant takes the counter and increments it, so if
 * NONE is 0 then CONF is 1, AUDIO is 2 and ALL is 8. Static initialization runs top to bottom, so
 * the constants get their values before swigNext's own initializer runs. That initializer then
 * sets the counter back to 0, which is where a later single-name constructor call starts.
 */
package com.tang.gnettangsdk;

public final class GNetTangSessionType {
  public final static GNetTangSessionType TMC_SESSIONTYPE_NONE = new GNetTangSessionType("TMC_SESSIONTYPE_NONE", gnettangsdkJNI.TMC_SESSIONTYPE_NONE_get());
  public final static GNetTangSessionType TMC_SESSIONTYPE_CONF = new GNetTangSessionType("TMC_SESSIONTYPE_CONF");
  public final static GNetTangSessionType TMC_SESSIONTYPE_AUDIO = new GNetTangSessionType("TMC_SESSIONTYPE_AUDIO");
  public final static GNetTangSessionType TMC_SESSIONTYPE_VIDEO = new GNetTangSessionType("TMC_SESSIONTYPE_VIDEO");
  public final static GNetTangSessionType TMC_SESSIONTYPE_WHITEBOARD = new GNetTangSessionType("TMC_SESSIONTYPE_WHITEBOARD");
  public final static GNetTangSessionType TMC_SESSIONTYPE_DOCUMENT = new GNetTangSessionType("TMC_SESSIONTYPE_DOCUMENT");
  public final static GNetTangSessionType TMC_SESSIONTYPE_DESKTOP = new GNetTangSessionType("TMC_SESSIONTYPE_DESKTOP");
  public final static GNetTangSessionType TMC_SESSIONTYPE_CHAT = new GNetTangSessionType("TMC_SESSIONTYPE_CHAT");
  public final static GNetTangSessionType TMC_SESSIONTYPE_ALL = new GNetTangSessionType("TMC_SESSIONTYPE_ALL");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Fast path: when a value equals its index, e.g. 3 with NONE at 0, swigValues[3] is returned
   * directly. Otherwise a linear scan runs, and an unknown value throws IllegalArgumentException.
   */
  public static GNetTangSessionType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + GNetTangSessionType.class + " with value " + swigValue);
  }

  public GNetTangSessionType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Restarts the counter after an explicit value, so the next single-name constant gets swigValue
   * + 1.
   */
  public GNetTangSessionType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, so two names can share one number.
   */
  public GNetTangSessionType(String swigName, GNetTangSessionType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  public static GNetTangSessionType[] swigValues = { TMC_SESSIONTYPE_NONE, TMC_SESSIONTYPE_CONF, TMC_SESSIONTYPE_AUDIO, TMC_SESSIONTYPE_VIDEO, TMC_SESSIONTYPE_WHITEBOARD, TMC_SESSIONTYPE_DOCUMENT, TMC_SESSIONTYPE_DESKTOP, TMC_SESSIONTYPE_CHAT, TMC_SESSIONTYPE_ALL };
  public static int swigNext = 0;
  public final int swigValue;
  public final String swigName;
}
