/*
 * Implements the SDK's IMicrophoneDeviceMgr with fixed answers instead of querying hardware. It
 * reports one device whose ID is "1", and its setters accept any input without changing state. The
 * single instance is created eagerly. init is its only link to native code: it passes the pointer
 * from getCPtr(this) to the native swigPointer, and nothing in the class calls init on its own.
 */
package com.cydelix.sdk.device;

import com.tang.meetingsdk.IMicrophoneDeviceMgr;
import com.tang.meetingsdk.IMicrophoneDeviceMgrEvent;
import com.tang.meetingsdk.SWIGTYPE_p_VoEBase;

/**
 * 移动端麦克风设备管理器。
 * <p>提供音频外设管理SDK函数。
 */
public class MicrophoneDeviceManager extends IMicrophoneDeviceMgr {

    private static final MicrophoneDeviceManager instance = new MicrophoneDeviceManager();

    private MicrophoneDeviceManager() {
    }

    public static MicrophoneDeviceManager getInstance() {
        return instance;
    }

    public void init() {
        // getCPtr is applied to this instance, so the pointer handed to native code belongs to the
        // singleton returned by getInstance.
        swigPointer(getCPtr(this));
    }

    @Override
    public long Count() {
        // Reports exactly one device, so 0 is the only meaningful index for GetDeviceID.
        // GetDeviceID returns "1" for any index, which matches GetCurrentDevice and
        // GetSysCurrentDevice.
        return 1L;
    }

    @Override
    public void Destory() {

    }

    @Override
    public boolean FindDevice(String s) {
        return true;
    }

    @Override
    public String GetCurrentDevice() {
        return "1";
    }

    @Override
    public String GetDeviceID(long l) {
        return "1";
    }

    @Override
    public String GetDeviceName(String s) {
        // The name is the same for every ID passed in, because only one device is ever reported.
        return "Android麦克风";
    }

    @Override
    public String GetSysCurrentDevice() {
        return "1";
    }

    @Override
    public String GetTopologyId(String s) {
        return "0";
    }

    @Override
    public int GetVolume(String s) {
        // Volume is always reported as 0, and SetVolume below returns true without storing
        // anything. A set followed by a get therefore does not round-trip.
        return 0;
    }

    @Override
    public boolean IsOccupied(String s) {
        return false;
    }

    @Override
    public boolean IsStereoMix(String s) {
        return true;
    }

    @Override
    public boolean ResetDefaultDevice() {
        return true;
    }

    @Override
    public boolean SetDefaultDevice(String s) {
        return true;
    }

    /**
     * The event sink is discarded, so this manager never delivers device events to it.
     */
    @Override
    public void SetEvent(IMicrophoneDeviceMgrEvent iMicrophoneDeviceMgrEvent) {

    }

    @Override
    public void SetVoeBase(SWIGTYPE_p_VoEBase swigtype_p_voeBase) {

    }

    @Override
    public boolean SetVolume(String s, long l) {
        return true;
    }

    public boolean StartVolumeReport() {
        return true;
    }

    public void StopVolumeReport() {

    }

    native void swigPointer(long cPointer);

    native void notifyDefaultDeviceChanged();
}
