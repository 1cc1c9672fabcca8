/*
 * Wraps the meeting group's RTMP device so callers can play, pause, seek and stop a stream, and
 * show or hide a PNG image. resetMeeting, which the constructor calls, registers this object as
 * the RTMP event listener and fetches the RTMP service. Every control method checks that service
 * and returns false when it is null. Each path gets a stable int id for the render. Device events
 * come back through the On* overrides and go out to every registered RtmpCallback.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.RtmpCallback;
import com.cydelix.sdk.render.MemoryRender;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IMemeoryRender;
import com.tang.meetingsdk.IQSDeviceHelper;
import com.tang.meetingsdk.IQSDeviceService;
import com.tang.meetingsdk.IQSRtmpEvent;
import com.tang.meetingsdk.IQSRtmpService;
import com.tang.meetingsdk.QSDeviceType;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmpManager extends IQSRtmpEvent implements IManager {
    private IQSDeviceService deviceService;

    private IQSRtmpService rtmpService;

    private List<RtmpCallback> rtmpCallbackList;

    /**
     * Static, so ids keep counting across all instances and start from the lowest int.
     */
    private static int rtmpIndex = Integer.MIN_VALUE;

    /**
     * Maps each played path to the render id it was first given, for the life of this instance.
     */
    private Map<String, Integer> resources = new HashMap<>();

    /**
     * Gives a path its existing id, or else the next counter value. For example, the first new
     * path gets -2147483648, the next -2147483647, and the first path replayed gets -2147483648
     * again.
     */
    private int createRtmpId(String path) {
        if (!resources.containsKey(path)) {// 资源中不存在
            resources.put(path, Integer.valueOf(rtmpIndex++));
        }
        return resources.get(path);
    }

    /**
     * Package-private, and fails fast: without a meeting group or device service it throws with
     * the class name instead of leaving a manager with no service.
     */
    RtmpManager(IMeetingGroup meetingGroup) {
        if (!resetMeeting(meetingGroup, null)) {
            throw new RuntimeException(getClass().getName());
        }
    }

    public void setRender(IMemeoryRender render){
        if(rtmpService!=null){
            rtmpService.SetRender(render);
        }
    }

    public boolean changeCycle(boolean cycle){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.ChangeCycle(cycle);
        }
        return result;
    }

    /**
     * Asks RenderManager for a video render under the path's id, then hands path, millisecond and
     * render to the service; the render is requested even when the service is null and the call
     * returns false.
     */
    public boolean startPlay(String path, int millisecond, TangGLSurfaceView tangGLSurfaceView){
        boolean result = false;

        MemoryRender render = RenderManager.getInstance().createRender(createRtmpId(path), tangGLSurfaceView, QSStreamType.video);

        if(rtmpService!=null){
            result = rtmpService.StartPlay(path, millisecond, render);
        }
        return result;
    }

    public boolean stopPlay(){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.StopPlay();
        }
        return result;
    }

    public boolean pausePlay(){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.PausePlay();
        }
        return result;
    }

    public boolean resumePlay(){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.ResumPlay();
        }
        return result;
    }

    public boolean seekToPlayPosition(long position){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.SeekToPlayPosition(position);
        }
        return result;
    }

    public boolean showPng(String path){
        boolean result = false;
        if(rtmpService!=null){
             boolean ret = rtmpService.ShowPng(path);
            result = ret;
         }
        // Logs the result whether or not a service was present.
        TangLogUtil.i("RtmpManager showPng "+result);
        return result;
    }

    public boolean stopShowPng(){
        boolean result = false;
        if(rtmpService!=null){
            result = rtmpService.StopShowPng();
        }
        return result;
    }

    /**
     * The On* overrides forward device events to every listener and skip null entries; the list is
     * copy-on-write, so a callback may add or remove listeners during dispatch without breaking
     * the loop.
     */
    @Override
    public void OnRtmpPlayStatusReport(int code) {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onRtmpPlayStatusReport(code);
            }
        }
    }

    @Override
    public void OnRtmpInfoReport(int width, long height) {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onRtmpInfoReport(width,height);
            }
        }
    }

    @Override
    public void OnRtmpInfoReport(int errorCode) {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onRtmpInfoReport(errorCode);
            }
        }
    }

    @Override
    public void OnRtmpInfoReport() {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onRtmpInfoReport();
            }
        }
    }

    @Override
    public void OnPlayCurrentDurationReport(long duration) {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onPlayCurrentDurationReport(duration);
            }
        }
    }

    @Override
    public void OnPlayCurrentDurationReport() {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onPlayCurrentDurationReport();
            }
        }
    }

    @Override
    public void OnPlayRtmpErrorReport(long errorCode) {
        for (RtmpCallback rtmpCallback : getRtmpCallBackList()) {
            if(rtmpCallback!=null){
                rtmpCallback.onPlayRtmpErrorReport(errorCode);
            }
        }
    }

    /**
     * Created lazily on first use, including on the first event, so the list is never null.
     */
    private synchronized List<RtmpCallback> getRtmpCallBackList(){
        if(rtmpCallbackList == null){
            rtmpCallbackList = new CopyOnWriteArrayList<>();
        }
        return rtmpCallbackList;
    }

    /**
     * The contains check (by equals) keeps a callback from being registered twice, so it gets each
     * event once.
     */
    public void addRtmpCallBackList(RtmpCallback callback){
        if(!getRtmpCallBackList().contains(callback)){
            getRtmpCallBackList().add(callback);
        }
    }

    public void removeRtmpCallBackList(RtmpCallback callback){
        if(getRtmpCallBackList().contains(callback)){
            getRtmpCallBackList().remove(callback);
        }
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        // The assignment sits inside the condition, so deviceService is overwritten even when it
        // comes back null; in that case false is returned and rtmpService keeps its old value.
        if (meetingGroup != null && (deviceService = meetingGroup.GetDeviceService()) != null) {
            // Registers before the device is fetched, so this object receives RTMP events for that
            // device service.
            deviceService.AddDeviceEvent(QSDeviceType.rtmp, this);
            rtmpService = IQSDeviceHelper.convert2IQSRtmpService(deviceService.GetDevice(QSDeviceType.rtmp,""));
            return true;
        }
        return false;
    }

    /**
     * Bound to the meeting group, not a single meeting, and kept when quitting.
     */
    @Override
    public boolean isMeetingGroupRelated() {
        return true;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }

    @Override
    public boolean releaseOnQuit() {
        return false;
    }
}
