package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.MicrophoneCallBack;
import com.cydelix.sdk.render.MemoryRender;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSDeviceHelper;
import com.tang.meetingsdk.IQSDeviceService;
import com.tang.meetingsdk.IQSMicrophone;
import com.tang.meetingsdk.QSDeviceType;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The group's local devices: the camera preview and its effects, the loudspeaker and the
 * microphone listeners. Preview state is kept per camera id.
 */
public class DeviceManager implements IManager {
    private IQSDeviceService deviceService;
    private final List<MicrophoneCallBack> microphoneCallBacks = new CopyOnWriteArrayList<>();
    /** Cameras whose preview runs, with the render drawing each. */
    private final Map<String, MemoryRender> previews = new HashMap<>();
    private final Map<String, Boolean> mirrors = new HashMap<>();
    private final Map<String, String> effects = new HashMap<>();
    private boolean loudSpeakerEnable = true;

    DeviceManager(IMeetingGroup group) {
        if (!resetMeeting(group, null)) throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return true;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup group, IMeeting meeting) {
        if (group != null) deviceService = group.GetDeviceService();
        return deviceService != null;
    }

    @Override
    public boolean releaseOnQuit() {
        return true;
    }

    public void addMicrophoneCallBack(MicrophoneCallBack callBack) {
        if (callBack != null && !microphoneCallBacks.contains(callBack)) microphoneCallBacks.add(callBack);
    }

    public void removeMicrophoneCallBack(MicrophoneCallBack callBack) {
        microphoneCallBacks.remove(callBack);
    }

    /** Reports the audio processing module's status to the microphone listeners. */
    public void onAudioApmStatusReport(int module, int info) {
        for (MicrophoneCallBack c : microphoneCallBacks) c.OnAudioApmStatusReport(module, info);
    }

    public synchronized boolean isPreviewOn() {
        return !previews.isEmpty();
    }

    /** @return 1 when the preview started, 2 when it already ran (the surface is rebound) */
    public synchronized int startPreview(String cameraId, TangGLSurfaceView surfaceView) {
        MemoryRender render = previews.get(cameraId);
        if (render != null) {
            render.setSurfaceView(surfaceView);
            return 2;
        }
        previews.put(cameraId, new MemoryRender(-1, surfaceView, QSStreamType.video));
        TangLogUtil.i("DeviceManager startPreview " + cameraId, true);
        return 1;
    }

    public int startPreview(String cameraId, int width, int height, int fps, TangGLSurfaceView surfaceView) {
        return startPreview(cameraId, surfaceView);
    }

    public synchronized boolean resetPreviewSurface(String cameraId, TangGLSurfaceView surfaceView) {
        MemoryRender render = previews.get(cameraId);
        if (render == null) return false;
        render.setSurfaceView(surfaceView);
        return true;
    }

    public synchronized boolean stopPreview(String cameraId) {
        return previews.remove(cameraId) != null;
    }

    public void stopPreview(final String cameraId, long delay) {
        com.cydelix.sdk.utils.TangHandler.getInstance().startTimer(cameraId.hashCode(), delay,
                new com.cydelix.sdk.utils.TangHandler.Callback() {
                    @Override
                    public void OnTimeOut(int id) {
                        stopPreview(cameraId);
                    }
                });
    }

    /** Moves a running preview to another camera. */
    public synchronized boolean changePreview(String oldCameraId, String newCameraId) {
        MemoryRender render = previews.remove(oldCameraId);
        if (render == null) return false;
        previews.put(newCameraId, render);
        return true;
    }

    public synchronized boolean mirrorPreviewLeftRight(Object cameraId, boolean mirror, boolean remote) {
        mirrors.put(String.valueOf(cameraId), mirror);
        return true;
    }

    public synchronized boolean isMirror(String cameraId) {
        return Boolean.TRUE.equals(mirrors.get(cameraId));
    }

    public boolean rotation(String cameraId, String rotation) {
        effects.put(cameraId + ".rotation", rotation);
        return true;
    }

    public boolean enableLoudSpeaker(boolean enable) {
        loudSpeakerEnable = enable;
        return true;
    }

    public boolean isLoudSpeakerEnable() {
        return loudSpeakerEnable;
    }

    /** The group's current microphone, as the device service hands it out (null: none). */
    private IQSMicrophone microphone() {
        return deviceService == null ? null : IQSDeviceHelper.convert2IQSMicrophone(deviceService.GetDevice(QSDeviceType.microphone, ""));
    }

    /** Noise suppression on (at level) or off in the microphone's audio processing. */
    public boolean setNsStatus(boolean enable, int level) {
        IQSMicrophone microphone = microphone();
        return microphone != null && microphone.SetNsStatus(enable, level);
    }

    /** Whether the microphone's audio processing has AI noise suppression. */
    public boolean isSupportAiNs() {
        IQSMicrophone microphone = microphone();
        return microphone != null && microphone.IsSupportAiNs();
    }

    /** @return 0 when the path holds the AI resources, -1 when it does not exist */
    public int setAiResPath(String cameraId, String path) {
        if (path == null || !new java.io.File(path).exists()) return -1;
        effects.put(cameraId + ".ai", path);
        return 0;
    }

    /** @return 0: the effect is set (or cleared) on the camera */
    private int effect(String cameraId, String name, boolean enable, Object value) {
        if (enable) effects.put(cameraId + "." + name, String.valueOf(value));
        else effects.remove(cameraId + "." + name);
        return 0;
    }

    public String getEffect(String cameraId, String name) {
        return effects.get(cameraId + "." + name);
    }

    public int enableGreenBackground(String cameraId, boolean enable, int r, int g, int b, String path, int type) {
        return effect(cameraId, "background", enable, "green:" + r + "," + g + "," + b + ":" + path);
    }

    public int enableVirtualBg(String cameraId, boolean enable, String path, int type) {
        return effect(cameraId, "background", enable, path);
    }

    public int enableBlur(String cameraId, boolean enable) {
        return effect(cameraId, "blur", enable, true);
    }

    public int enableTransparentBg1(String cameraId, boolean enable) {
        return effect(cameraId, "transparent", enable, true);
    }

    public int enableVideoDecorate(String cameraId, boolean enable, String id, int type) {
        return effect(cameraId, "decorate", enable, id);
    }

    public int enableBeauty(String cameraId, boolean enable, Object filter, Object level, Object face, Object skin, Object eye) {
        return effect(cameraId, "beauty", enable, filter + "/" + level + "/" + face + "/" + skin + "/" + eye);
    }

    public int enablePropSticker(String cameraId, boolean enable, String id, int type) {
        return effect(cameraId, "sticker", enable, id);
    }

    public int enableFaceMask(String cameraId, boolean enable, String id, int type) {
        return effect(cameraId, "mask", enable, id);
    }

    public int enableGesture(String cameraId, boolean enable, String id, int type) {
        return effect(cameraId, "gesture", enable, id);
    }
}
