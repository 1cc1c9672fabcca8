/*
 * Module functions of the native meeting engine: creating the meeting group that everything else
 * hangs from, and clearing a VariantValue that a property read has filled.
 */
package com.tang.meetingsdk;

public class meetingsdk {
  /**
   * Returns null when the engine gives no group. The group is not owned by the wrapper: the engine
   * keeps it for the life of the process.
   */
  public static IMeetingGroup CreateMeetingGroup(IQSConfig config, IMeetingGroupEvent event) {
    long cPtr = meetingsdkJNI.CreateMeetingGroup(IQSConfig.getCPtr(config), config, IMeetingGroupEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new IMeetingGroup(cPtr, false);
  }

  public static void VariantValueClear(VariantValue value) {
    meetingsdkJNI.VariantValueClear(VariantValue.getCPtr(value), value);
  }

}
