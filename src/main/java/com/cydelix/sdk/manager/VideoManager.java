/*
 * Bridges the meeting's native video stream service to the app. It registers itself as the video
 * event sink when constructed or reset, and wraps share, preview and view calls that look up a
 * stream by id and convert it to a video stream. Each native event is passed on to every
 * registered VideoCallBack. Views drawn to a surface go through RenderManager, which keeps one
 * MemoryRender per stream id, so a repeated startView only swaps the surface. The delayed stopView
 * parks the teardown on a TangHandler timer keyed by the stream id, and the next startView for
 * that id cancels it.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.VideoCallBack;
import com.cydelix.sdk.device.VideoDeviceManager;
import com.cydelix.sdk.render.MemoryRender;
import com.cydelix.sdk.utils.CommonUtil;
import com.cydelix.sdk.utils.TangHandler;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IMemeoryRender;
import com.tang.meetingsdk.IQSStream;
import com.tang.meetingsdk.IQSStreamHelper;
import com.tang.meetingsdk.IQSStreamService;
import com.tang.meetingsdk.IQSStreamVector;
import com.tang.meetingsdk.IQSVideoStream;
import com.tang.meetingsdk.IQSVideoStreamEvent;
import com.tang.meetingsdk.QSStreamType;
import com.tang.meetingsdk.bean.StreamInfo;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends the native event class so the stream service calls the On* methods on this object
 * directly; the IManager methods let the owner rebind it to another meeting or drop listeners on
 * quit.
 */
public class VideoManager extends IQSVideoStreamEvent implements IManager {

    /**
     * Set only by resetMeeting; startShare, stopShare, the view calls and the resolution calls use
     * it directly, so they need a meeting whose stream service was found.
     */
    private IQSStreamService streamService;

    /**
     * Null until first reached through getVideoCallBackList, which creates it; all other code goes
     * through that getter.
     */
    private List<VideoCallBack> videoCallBackList;

    /**
     * Plain and immersive video both count as video when deciding whether to forward added and
     * removed notifications.
     */
    private boolean isVideoStreamType(QSStreamType streamType) {
        return streamType == QSStreamType.video || streamType == QSStreamType.Immersive_video;
    }

    VideoManager(IMeeting meeting) {
        // Construction fails with the class name as the message when the meeting is null or has no
        // stream service, so every instance starts with a bound service.
        if (!resetMeeting(null, meeting)) {
            throw new RuntimeException(this.getClass().getName());
        }
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        if (meeting == null) {
            // A null meeting returns before the assignment, so the previous service stays in
            // place.
            return false;
        }
        streamService = meeting.GetStreamService();
        if (streamService != null) {
            // The sink is registered under the video stream type only.
            streamService.AddStreamEvent(QSStreamType.video, this);
            return true;
        }
        // The null service is still stored, so a failed reset leaves streamService null.
        return false;
    }

    @Override
    public boolean releaseOnQuit() {
        // Only listeners are dropped here; the service binding and any tracked renders are left as
        // they are.
        clearVideoCallBackList();
        TangLogUtil.d("VideoManager releaseOnQuit", true);
        return true;
    }

    /**
     * 启动视频共享
     *
     * @param previewName 设备名称
     * @see
     * <pre>
     * 共享状态的改变会通过 {@link #OnVideoShareStarted(String, long, boolean)} 回调通知
     * </pre>
     */
    public boolean startShare(String previewName) {
        // Looks the stream up with id 0, the same id setVideoQualityLevelSupport uses; the share
        // outcome arrives later through OnVideoShareStarted.
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, 0));
        // False when lookup or conversion yields nothing, or when the native call refuses.
        return iqsVideoStream != null && iqsVideoStream.StartShare(previewName);
    }

    /**
     * 停止视频共享
     *
     * @param streamId 用于区分停止哪一路共享
     * @see
     * <pre>
     * 共享停止后通过 {@link #OnVideoShareStopped(long, boolean)} 回调通知
     * </pre>
     */
    public boolean stopShare(long streamId) {
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
        return iqsVideoStream != null && iqsVideoStream.StopShare();
    }

    /**
     * 获取会议全部视频流
     *
     * @return 返回的是StreamInfo的列表，每个StreamInfo标记每个流的信息
     */
    public List<StreamInfo> getVideoStreamList() {
        // Always returns a new list, which is empty when no service is bound or no plain video
        // streams exist.
        List<StreamInfo> lsStreamModelList = new ArrayList<>();
        if (streamService == null) {
            return lsStreamModelList;
        }

        // The vector is a native object and is destroyed once the loop is done, on both the empty
        // and non-empty paths.
        IQSStreamVector iqsStreamVector = streamService.LoadStreamList();
        if (iqsStreamVector.Count() > 0) {
            for (int i = 0; i < iqsStreamVector.Count(); i++) {
                IQSStream iqsStream = iqsStreamVector.GetAt(i);
                // Only plain video is listed; immersive streams are skipped here even though the
                // event filter accepts them.
                if (iqsStream.GetStreamType() == QSStreamType.video) {
                    StreamInfo dataStreamInfo = new StreamInfo(iqsStream.GetStreamType(),
                            iqsStream.GetStreamId(), iqsStream.GetSourceId());
                    // A second lookup by id is needed because the device id is only on the
                    // converted video stream; if conversion fails the entry is still added,
                    // without a device id.
                    IQSVideoStream video = IQSStreamHelper.convert2IQSVideoStream(
                            streamService.GetStream(QSStreamType.video, iqsStream.GetStreamId()));
                    if (video != null) {
                        dataStreamInfo.setDeviceId(video.GetDeviceId());
                    }
                    lsStreamModelList.add(dataStreamInfo);
                }
            }
        }
        iqsStreamVector.Destroy();
        return lsStreamModelList;
    }

    /**
     * 获取指定视频流的sourceid
     */
    public long getVideoSourceId(long streamId) {
        if (streamService != null) {
            // Stream id 0 returns 0 without any lookup.
            if (streamId != 0) {
                IQSStream video = streamService.GetStream(QSStreamType.video, streamId);
                return video != null ? video.GetSourceId() : 0;
            }
        }
        return 00;
    }

    /**
     * 修改共享源
     *
     * @param streamId 当前共享的streamID
     * @param deviceName 预览设备名
     * @return true表示设备设置成功，否则false
     * @see #OnVideoShareStarted(String, long, boolean)
     */
    public boolean changeShareDevice(long streamId, String deviceName) {
        // The default device is set before the stream lookup, so it changes even when the stream
        // is not found and false is returned.
        VideoDeviceManager.getInstance().SetDefaultDevice(deviceName);
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
        return iqsVideoStream != null && iqsVideoStream.ChangeShareDevice(deviceName);
    }

    /**
     * 修改共享视频的质量
     *
     * @param videoQuality 视频质量等级
     */
    public boolean setVideoQualityLevelSupport(long videoQuality) {
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, 0));
        return iqsVideoStream != null && iqsVideoStream.SetVideoQualityLevelSupport(videoQuality);
    }

    public boolean changeViewResolution(long streamId, long videoQuality) {
        return false;
    }

    /**
     * 开启本地预览
     *
     * @param deviceName 预览设备名称
     * @param tangGLSurfaceView 预览使用的窗口
     */
    public int startPreview(final String deviceName, TangGLSurfaceView tangGLSurfaceView) {
        // Same default-device update as changeShareDevice, then the device manager does the work
        // and its int result is returned unchanged.
        VideoDeviceManager.getInstance().SetDefaultDevice(deviceName);
        return TangService.getInstance().getDeviceManager().startPreview(deviceName,
                tangGLSurfaceView);
    }

    public boolean stopPreview(String devName) {
        DeviceManager deviceManager = TangService.getInstance().getDeviceManager();
        // False rather than an exception when the service has no device manager.
        return deviceManager != null && deviceManager.stopPreview(devName);
    }

    public void stopPreview(String devName, final Long streamId) {
        TangService.getInstance().getDeviceManager().stopPreview(devName, streamId);
    }

    /**
     * 开启视频输出到指定窗口
     *
     * @param streamId 指定流ID（由通知带下来）
     * @return 已有render时返回2，否则启动成功返回1，失败返回0
     */

    public int startView(final long streamId, final TangGLSurfaceView tangGLSurfaceView) {
        // Cancels a delayed stop still pending for this stream from stopView(long, long), so a
        // view reopened within the delay keeps its render; the id is cast to int as the timer key,
        // matching that method.
        TangHandler.getInstance().stopTimer((int) streamId);
        MemoryRender render = RenderManager.getInstance().findRender(streamId);
        // Stays 2 when an existing render is reused. For example, a stream just stopped with a
        // delay gets its surface back and returns 2 with no native call.
        int result = 2;
        // 已有render对象时只更换渲染窗口
        if (render != null) {
            render.setSurfaceView(tangGLSurfaceView);
        } else {// 否则重新创建新的render对象
            IQSVideoStream iqsVideoStream =
                    IQSStreamHelper.convert2IQSVideoStream(
                            streamService.GetStream(QSStreamType.video, streamId));
            if (iqsVideoStream == null) {
                return 0;
            }
            // The render is created and stored before StartView runs, and is removed again when
            // StartView fails and 0 is returned.
            MemoryRender memoryRender = RenderManager.getInstance().createRender(streamId,
                    tangGLSurfaceView, QSStreamType.video);
            result = iqsVideoStream.StartView(memoryRender) ? 1 : 0;
            if (result == 0) {
                RenderManager.getInstance().releaseRender(streamId);
                RenderManager.getInstance().deleteRender(streamId);
            }
            TangLogUtil.i(String.format(Locale.getDefault(),
                    "startView:%d render=0x%s result=%s..", streamId,
                    Long.toHexString(CommonUtil.getSwigPointer(memoryRender)), result), true);
        }
        return result;
    }

    /**
     * 开启视频输出到指定内存
     *
     * @param streamId streamId
     * @param memoryRender 接收视频数据的render
     */
    public boolean startView(final long streamId, final IMemeoryRender memoryRender) {
        // Unlike the surface overload, this skips RenderManager and the stop timer; the render
        // passed in stays with the caller.
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
        return iqsVideoStream != null && iqsVideoStream.StartView(memoryRender);
    }

    /**
     * 停止视频输出
     */
    public boolean stopView(long streamId) {
        if (streamService == null) {
            return false;
        }
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
        // The order is: release the render, stop the native view, then delete the render entry.
        // The entry is deleted even when the stream is gone and stopResult is false.
        RenderManager.getInstance().releaseRender(streamId);
        boolean stopResult = iqsVideoStream != null && iqsVideoStream.StopView();
        RenderManager.getInstance().deleteRender(streamId);
        TangLogUtil.d("VideoManager--->stopView--->streamId=" + streamId + "\t\tstopResult="
                + stopResult);
        return stopResult;
    }

    /**
     * Only streams with a tracked render are scheduled; without one nothing happens, not even an
     * immediate stop.
     */
    public void stopView(final long streamId, long delay) {
        if (streamService == null) {
            return;
        }
        final MemoryRender render = RenderManager.getInstance().findRender(streamId);
        if (render != null) {
            // Detaching the surface at once stops drawing to the old view, while the native view
            // keeps running until the timer fires.
            render.setSurfaceView(null);
            // 延迟停止，超时前再次startView会取消该计时
            TangHandler.getInstance().startTimer((int) streamId, delay,
                    new TangHandler.Callback() {
                        @Override
                        public void OnTimeOut(int paramID) {
                            // The timer returns the int key, widened here to long, so this lookup
                            // only finds the same stream when its id fits in an int.
                            long timerStreamId = paramID;
                            IQSVideoStream iqsVideoStream =
                                    IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video,
                                            timerStreamId));
                            // Same release, StopView, delete order as stopView(long).
                            RenderManager.getInstance().releaseRender(timerStreamId);
                            if (iqsVideoStream != null) {
                                iqsVideoStream.StopView();
                            }
                            RenderManager.getInstance().deleteRender(timerStreamId);
                        }
                    });
        }
    }

    public boolean changeViewResolution(long streamId, int width, int height) {
        IQSVideoStream iqsVideoStream =
                IQSStreamHelper.convert2IQSVideoStream(streamService.GetStream(QSStreamType.video, streamId));
        // Width and height are each wrapped in a one-element native vector; for example, 640 and
        // 360 become [640] and [360].
        return iqsVideoStream != null && iqsVideoStream.ChangeViewResolution(
                CommonUtil.list2Vector(new long[]{width}), CommonUtil.list2Vector(new long[]{height}));
    }

    @Override
    public void OnVideoCommentOpened(long l, long l1, long l2, long l3, long l4) {

    }

    @Override
    public void OnVideoCommentClosed(long l) {

    }

    @Override
    public void OnStreamAdded(QSStreamType streamType, long streamId) {
        // Computed for every added event, though only filter mode 1 reads it.
        Long sourceId = getVideoSourceId(streamId);

        // Mode 1 forwards only video whose source isSpeaker accepts, mode 2 forwards nothing, and
        // any other value forwards every plain or immersive video stream.
        int streamFilterMode = TangService.getInstance().getStreamFilterMode();
        switch (streamFilterMode) {
            default:
                if (isVideoStreamType(streamType)) {
                    for (VideoCallBack callBack : getVideoCallBackList()) {
                        if (callBack != null) {
                            callBack.onVideoStreamAdded(streamType, streamId);
                        }
                    }
                }
                break;
            case 1:
                if (isVideoStreamType(streamType) && TangService.getInstance().isSpeaker(sourceId)) {
                    for (VideoCallBack callBack : getVideoCallBackList()) {
                        if (callBack != null) {
                            callBack.onVideoStreamAdded(streamType, streamId);
                        }
                    }
                }
                break;
            case 2:
                break;
        }
    }

    @Override
    public void OnStreamRemoved(QSStreamType streamType, long streamId) {
        // Removals ignore the filter mode, so in modes 1 and 2 listeners can be told of removing a
        // stream they never heard was added.
        if (isVideoStreamType(streamType)) {
            for (VideoCallBack callBack : getVideoCallBackList()) {
                if (callBack != null) {
                    callBack.onVideoStreamRemoved(streamType, streamId);
                }
            }
        }
    }

    @Override
    public void OnImmersiveShareStarted(long param1, boolean param2) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {

            }
        }
    }

    @Override
    public void OnImmersiveShareStopped(long param1, boolean param2) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {

            }
        }
    }

    /**
     * This and the following handlers pass the native arguments unchanged to every non-null
     * listener, in list order.
     */
    @Override
    public void OnVideoShareStarted(String deviceID, long streamId, boolean result) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onVideoShareStarted(deviceID, streamId, result);
            }
        }
    }

    @Override
    public void OnVideoShareStopped(long streamId, boolean result) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onVideoShareStopped(streamId, result);
            }
        }
    }

    @Override
    public void OnViewResolutionChangedResult(long streamId, boolean result) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onViewResolutionChangedResult(streamId, result);
            }
        }
    }

    @Override
    public void OnVideoViewStarted(long streamId, boolean result) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onVideoViewStarted(streamId, result);
            }
        }
    }

    @Override
    public void OnAssignVideoToHardwareResult(long streamId, long hardwareID) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onAssignVideoToHardwareResult(streamId, hardwareID);
            }
        }
    }

    @Override
    public void OnQueryVideoAssignedToHardwareResult(long streamId, long hardwareID) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onQueryVideoAssignedToHardwareResult(streamId, hardwareID);
            }
        }
    }

    @Override
    public void OnStartCarouselResult(long statusCode) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onStartCarouselResult(statusCode);
            }
        }
    }

    @Override
    public void OnStopCarouselResult(long statusCode) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onStopCarouselResult(statusCode);
            }
        }
    }

    @Override
    public void OnQueryCarouselStatusResult(long carouselStatus, long intervalSeconds) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onQueryCarouselStatusResult(carouselStatus, intervalSeconds);
            }
        }
    }

    @Override
    public void OnInstanceHidden(long streamId, boolean result) {
        for (VideoCallBack callBack : getVideoCallBackList()) {
            if (callBack != null) {
                callBack.onInstanceHidden(streamId, result);
            }
        }
    }

    /**
     * 删除swig对象并记录日志
     */
    @Override
    public synchronized void delete() {
        // The getCPtr pointer is read before the native object is released; the log then prints
        // the class name and that pointer in hex.
        long cPtr = VideoManager.getCPtr(this);
        super.delete();
        TangLogUtil.w(String.format(Locale.getDefault(), "%s delete:ox%s", getClass().getSimpleName(),
                Long.toHexString(cPtr)), true);
    }

    /**
     * 该方法在虚拟机gc时才会执行
     */
    @Override
    protected void finalize() {
        // Logs with the same pattern as delete, after the parent's cleanup.
        super.finalize();
        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize:ox%s", getClass().getSimpleName(),
                Long.toHexString(VideoManager.getCPtr(this))), true);
    }

    /*
     * videoCallBack
     * */
    private synchronized List<VideoCallBack> getVideoCallBackList() {
        // A CopyOnWriteArrayList makes each dispatch loop iterate a snapshot, so a listener can
        // add or remove listeners from inside a callback without disturbing the loop in progress.
        if (videoCallBackList == null) {
            videoCallBackList = new CopyOnWriteArrayList<>();
        }
        return videoCallBackList;
    }

    public void addVideoCallBackList(VideoCallBack videoCallBack) {
        // Adding a listener already present, judged by its equals, is ignored, so each listener
        // gets one call per event.
        if (!getVideoCallBackList().contains(videoCallBack)) {
            getVideoCallBackList().add(videoCallBack);
        }
    }

    public void removeVideoCallBackList(VideoCallBack videoCallBack) {
        // Removing a listener that is absent does nothing.
        if (getVideoCallBackList().contains(videoCallBack)) {
            getVideoCallBackList().remove(videoCallBack);
        }
    }

    public void clearVideoCallBackList() {
        // Also called from releaseOnQuit.
        getVideoCallBackList().clear();
    }

    @Override
    public boolean isMeetingGroupRelated() {
        // Reports ties to the meeting and not the group, in line with resetMeeting ignoring its
        // group argument.
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }
}
