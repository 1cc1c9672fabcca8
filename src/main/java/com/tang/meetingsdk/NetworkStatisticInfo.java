/*
 * Wraps a native network statistics record holding the network type and quality, network and
 * router latency, send and receive packet loss, send and receive bandwidth, proxy and port.
 * Numeric fields pass straight through meetingsdkJNI. The two enum fields are stored natively as
 * integer codes, converted with swigValue() on write and swigToEnum on read. The public
 * constructor allocates and owns the record, delete() frees it once, and finalize() calls delete()
 * as a fallback.
 */
package com.tang.meetingsdk;

public class NetworkStatisticInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NetworkStatisticInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NetworkStatisticInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After the first call swigCPtr is 0, so later calls, including the one from finalize(), do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_NetworkStatisticInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value throws NullPointerException here, before any native call, because swigValue() is
   * invoked on it.
   */
  public void set_eNetworkType(NetworkTypeEx value) {
    meetingsdkJNI.NetworkStatisticInfo__eNetworkType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Throws IllegalArgumentException if the native field holds a code that no NetworkTypeEx
   * constant carries, such as one past NetworkType_2G.
   */
  public NetworkTypeEx get_eNetworkType() {
    return NetworkTypeEx.swigToEnum(meetingsdkJNI.NetworkStatisticInfo__eNetworkType_get(swigCPtr, this));
  }

  public void set_eNetworkQuality(NetworkQualityTypeEx value) {
    meetingsdkJNI.NetworkStatisticInfo__eNetworkQuality_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Uses the same conversion as the network type: a stored code outside the five quality levels
   * makes swigToEnum throw.
   */
  public NetworkQualityTypeEx get_eNetworkQuality() {
    return NetworkQualityTypeEx.swigToEnum(meetingsdkJNI.NetworkStatisticInfo__eNetworkQuality_get(swigCPtr, this));
  }

  public void set_nNetworkLatency(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nNetworkLatency_set(swigCPtr, this, value);
  }

  public int get_nNetworkLatency() {
    return meetingsdkJNI.NetworkStatisticInfo__nNetworkLatency_get(swigCPtr, this);
  }

  public void set_nRouterLatency(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nRouterLatency_set(swigCPtr, this, value);
  }

  public int get_nRouterLatency() {
    return meetingsdkJNI.NetworkStatisticInfo__nRouterLatency_get(swigCPtr, this);
  }

  /**
   * The loss value crosses to the native side as a float with no range check here.
   */
  public void set_fPacketlossSend(float value) {
    meetingsdkJNI.NetworkStatisticInfo__fPacketlossSend_set(swigCPtr, this, value);
  }

  public float get_fPacketlossSend() {
    return meetingsdkJNI.NetworkStatisticInfo__fPacketlossSend_get(swigCPtr, this);
  }

  public void set_fPacketlossRecv(float value) {
    meetingsdkJNI.NetworkStatisticInfo__fPacketlossRecv_set(swigCPtr, this, value);
  }

  public float get_fPacketlossRecv() {
    return meetingsdkJNI.NetworkStatisticInfo__fPacketlossRecv_get(swigCPtr, this);
  }

  public void set_nBandwidthSend(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nBandwidthSend_set(swigCPtr, this, value);
  }

  public int get_nBandwidthSend() {
    return meetingsdkJNI.NetworkStatisticInfo__nBandwidthSend_get(swigCPtr, this);
  }

  public void set_nBandwidthRecv(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nBandwidthRecv_set(swigCPtr, this, value);
  }

  public int get_nBandwidthRecv() {
    return meetingsdkJNI.NetworkStatisticInfo__nBandwidthRecv_get(swigCPtr, this);
  }

  public void set_nProxy(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nProxy_set(swigCPtr, this, value);
  }

  public int get_nProxy() {
    return meetingsdkJNI.NetworkStatisticInfo__nProxy_get(swigCPtr, this);
  }

  public void set_nPort(int value) {
    meetingsdkJNI.NetworkStatisticInfo__nPort_set(swigCPtr, this, value);
  }

  public int get_nPort() {
    return meetingsdkJNI.NetworkStatisticInfo__nPort_get(swigCPtr, this);
  }

  /**
   * The wrapper owns the new record, so delete() or finalization will free it.
   */
  public NetworkStatisticInfo() {
    this(meetingsdkJNI.new_NetworkStatisticInfo(), true);
  }

}
