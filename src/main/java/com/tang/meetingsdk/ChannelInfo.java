/*
 * Holds a native channel description: service type, channel type, channel ID and group ID. Enum
 * fields cross the native boundary as ints: setters send swigValue, and getters map the int back
 * with swigToEnum.
 */
package com.tang.meetingsdk;

public class ChannelInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ChannelInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ChannelInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Only an owning wrapper reaches this call; a non-owning wrapper just drops its address.
        meetingsdkJNI.delete_ChannelInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_eServiceType(ServiceType value) {
    // A null value throws NullPointerException before any native call, because swigValue is called
    // on it.
    meetingsdkJNI.ChannelInfo_m_eServiceType_set(swigCPtr, this, value.swigValue());
  }

  public ServiceType getM_eServiceType() {
    // swigToEnum throws IllegalArgumentException if the native int matches no ServiceType
    // constant.
    return ServiceType.swigToEnum(meetingsdkJNI.ChannelInfo_m_eServiceType_get(swigCPtr, this));
  }

  public void setM_eChannelType(ChannelType value) {
    meetingsdkJNI.ChannelInfo_m_eChannelType_set(swigCPtr, this, value.swigValue());
  }

  public ChannelType getM_eChannelType() {
    return ChannelType.swigToEnum(meetingsdkJNI.ChannelInfo_m_eChannelType_get(swigCPtr, this));
  }

  public void setM_uChannelID(long value) {
    meetingsdkJNI.ChannelInfo_m_uChannelID_set(swigCPtr, this, value);
  }

  public long getM_uChannelID() {
    return meetingsdkJNI.ChannelInfo_m_uChannelID_get(swigCPtr, this);
  }

  public void setM_uGroupID(long value) {
    meetingsdkJNI.ChannelInfo_m_uGroupID_set(swigCPtr, this, value);
  }

  public long getM_uGroupID() {
    return meetingsdkJNI.ChannelInfo_m_uGroupID_get(swigCPtr, this);
  }

  public ChannelInfo() {
    this(meetingsdkJNI.new_ChannelInfo(), true);
  }

}
