/*
 * Implements the SDK's ISpeakerDeviceMgr the same way as the microphone manager: fixed replies
 * describing one speaker with ID "1", plus setters that report success and change nothing. The
 * eager singleton is wired to native code only when a caller invokes init, which passes
 * getCPtr(this) to the native swigPointer. Apart from the device name, the only reply that differs
 * from the microphone manager is GetTopologyId, which returns "1" here.
 */
package com.cydelix.sdk.device;

import com.tang.meetingsdk.ISpeakerDeviceMgr;
import com.tang.meetingsdk.ISpeakerDeviceMgrEvent;
import com.tang.meetingsdk.SWIGTYPE_p_VoEBase;

/**
 * 移动端扬声器设备管理器。
 * <p>提供音频外设管理SDK函数。
 */
public class SpeakerDeviceManager extends ISpeakerDeviceMgr {

    private static final SpeakerDeviceManager instance = new SpeakerDeviceManager();

    private SpeakerDeviceManager() {
    }

    public static SpeakerDeviceManager getInstance() {
        return instance;
    }

    public void init() {
        swigPointer(getCPtr(this));
    }

    @Override
    public long Count() {
        // A count of 1 pairs with GetDeviceID, which returns "1" for any index, so index 0
        // resolves to the current device.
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
        return "Android扬声器";
    }

    @Override
    public String GetSysCurrentDevice() {
        return "1";
    }

    @Override
    public String GetTopologyId(String s) {
        return "1";
    }

    @Override
    public int GetVolume(String s) {
        // Always 0, whatever was last passed to SetVolume, because no volume is stored.
        return 0;
    }

    @Override
    public boolean IsOccupied(String s) {
        return false;
    }

    @Override
    public boolean ResetDefaultDevice() {
        return true;
    }

    @Override
    public boolean SetDefaultDevice(String s) {
        // Reports success for any ID, including IDs that FindDevice would be asked about, since
        // FindDevice also always returns true.
        return true;
    }

    @Override
    public void SetEvent(ISpeakerDeviceMgrEvent iSpeakerDeviceMgrEvent) {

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
