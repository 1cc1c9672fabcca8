/*
 * Wraps one Room and at most one local Stream for joining a session, publishing a camera or screen
 * stream and subscribing to remote streams. The constructor builds a shared EGL root context, the
 * Room and an audio manager. Local streams are created from the room's peer connection factory and
 * that EGL context, and creating a new one disposes the old one. The expected order is
 * createLocalStream or createScreenLocalStream, then enterRoom and publish, then leaveRoom, with
 * release last. enterRoom and leaveRoom start and stop audio routing on the main thread.
 */
package com.pelvador.rtc;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvador.vhallrtc.client.FinishCallback;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.common.AppRTCAudioManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;

public class PelvadorRTC implements IPelvadorRTC{
    public static final String TAG = "PelvadorRTC";

    public Context mContext;
    public EglBase mRootEglBase;

    public Room mRoom;
    public Stream mLocalStream;

    public AppRTCAudioManager audioManager;
    /**
     * Bound to the main looper, so the audio manager start and stop posted by enterRoom and
     * leaveRoom run on the main thread whichever thread calls them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 构造函数
     * @param context
     */
    public PelvadorRTC(Context context, boolean h265) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        this.mContext = context;
        // This single EGL root context is passed to every local stream and released only at the
        // end of release().
        mRootEglBase = EglBase.create();
        mRoom = new Room(mContext, null, h265);
        audioManager = AppRTCAudioManager.create(context);
    }

    /**
     * 上报日志内容
     * @param data
     */
    public void setDataReport(JSONObject data){
        mRoom.setReportLogData(data);
    }

    /**
     * 创建本地流
     * 如果旧流存在，先停止统计并释放，然后赋值为新流
     * @param options
     * @param videoRender
     * @return
     */
    public Stream createLocalStream(JSONObject options, String videoRender){
        // Only one local stream is kept: the previous one has its stats stopped and is disposed
        // before it is replaced, so a Stream returned by an earlier call must not be used
        // afterwards.
        if (mLocalStream != null) {
            mLocalStream.stopStats();
            mLocalStream.dispose();
            mLocalStream = null;
        }
        mLocalStream = new Stream(mContext, mRootEglBase, mRoom.getPeerConnectionFactory(), options, videoRender);
        return mLocalStream;
    }
    /**
     * Builds default camera options (15 fps, audio-and-video type, the given resolution type and
     * spatial layer count) and delegates to the options overload; a JSONException is only printed,
     * so a partly filled object would still be passed on.
     */
    public Stream createLocalStream(int frameResolutionType, String videoRender,int numSpatialLayers){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoFps", 15);
            jsonObject.put("streamType", Stream.PelvadorStreamType.PelvadorStreamTypeAudioAndVideo.getValue());
            jsonObject.put("frameResolutionType", frameResolutionType);
            jsonObject.put("numSpatialLayers", numSpatialLayers);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return createLocalStream(jsonObject,videoRender);
    }
    /**
     * 屏幕共享
     * @param mediaProjection
     * @param options
     * @param videoRender
     * @return
     */
    public Stream createScreenLocalStream(MediaProjection mediaProjection, JSONObject options, String videoRender){
        if (mLocalStream != null) {
            mLocalStream.stopStats();
            mLocalStream.dispose();
            mLocalStream = null;
        }
        mLocalStream = new Stream(1, mediaProjection, mContext, mRootEglBase, mRoom.getPeerConnectionFactory(), options, videoRender);
        return mLocalStream;
    }
    /**
     * Screen-share defaults: 15 fps at 1280x720, starting at 800 kbps within a 700 to 1024 kbps
     * range, plus the given spatial layer count.
     */
    public Stream createScreenLocalStream(MediaProjection mediaProjection, String videoRender,int numSpatialLayers){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoFps", 15);
            jsonObject.put("streamType", Stream.PelvadorStreamType.PelvadorStreamTypeScreen.getValue());
            jsonObject.put("videoWidth", 1280);
            jsonObject.put("videoHeight", 720);
            jsonObject.put("minBitrateKbps", 700);
            jsonObject.put("currentBitrateKbps", 800);
            jsonObject.put("maxBitrateKbps", 1024);
            jsonObject.put("numSpatialLayers", numSpatialLayers);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return createScreenLocalStream(mediaProjection,jsonObject,videoRender);
    }
    /**
     * 进入房间
     */
    public void enterRoom(String token,String superRoleToken){
        // A null or empty token skips connecting, but the audio manager is still started.
        if (!TextUtils.isEmpty(token)){
            mRoom.connectWithEncodedToken(token, superRoleToken);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                audioManager.start(null);
            }
        });
    }
    public void setDefaultAudioDevice(AppRTCAudioManager.AudioDevice audioDevice){
        audioManager.setDefaultAudioDevice(audioDevice);
    }

    /**
     * 订阅
     * @param stream
     */
    public void subscribeStream(Stream stream){
        if (stream != null) {
            mRoom.subscribe(stream);
        }
    }

    /**
     * 取消订阅
     * @param stream
     */
    public void unsubscribeStream(Stream stream){
        if (stream != null) {
            mRoom.unsubscribe(stream);
        }
    }

    /**
     * 切换大小流
     * @param finishCallback
     */
    public void switchDualStream(Stream stream, int type, FinishCallback finishCallback) {
        if (stream != null){
            stream.switchDualStream(type,finishCallback);
        }
    }

    /**
     * 发布
     */
    public void publish(){
        // Does nothing until a local stream has been created.
        if (mLocalStream != null) {
            mRoom.publish(mLocalStream);
        }
    }

    /**
     * 取消发布
     */
    public void unpublish(){
        if (mLocalStream != null) {
            mLocalStream.stopStats();
        }
        // Called even when there is no local stream, so the room is asked to unpublish in every
        // case.
        mRoom.unpublish();
    }

    /**
     * 离开房间
     */
    public void leaveRoom(){
        // Any exception from unpublishing is swallowed so that leaving the room and stopping audio
        // still happen.
        try {
            unpublish();
        }catch (Exception e){

        }
        mRoom.leave();
        handler.post(new Runnable() {
            @Override
            public void run() {
                audioManager.stop();
            }
        });

    }

    public void configRoomBroadCast(JSONObject jsonObject,String imId,FinishCallback finishCallback){
        mRoom.configRoomBroadCast(jsonObject, imId, finishCallback);
    }

    public void setMixLayoutMode(int layoutMode, String id, FinishCallback finishCallback){
        mRoom.setMixLayoutMode(layoutMode, id, finishCallback);
    }

    public void startRoomBroadCast(String imId,FinishCallback finishCallback){
        mRoom.startRoomBroadCast(imId, finishCallback);
    }
    public void stopRoomBroadCast(String imId,FinishCallback finishCallback){
        mRoom.stopRoomBroadCast(imId, finishCallback);
    }

    /**
     * 设置重连次数
     * @param reconnectTimes 重连次数，小于0时忽略
     */
    public void setReconnectTimes(int reconnectTimes){
        // A negative count is ignored and the room keeps its current setting, for example -1
        // changes nothing while 0 is passed on.
        if (mRoom != null && reconnectTimes >= 0) {
            mRoom.setReconnectTimes(reconnectTimes);
        }
    }

    /**
     * 资源释放
     */
    public void release(){
        // The EGL context is released last because the local stream was created with it. The audio
        // stop posted by leaveRoom may run after this method returns.
        leaveRoom();
        if (mLocalStream != null) {
            mLocalStream.dispose();
        }
        mRoom.dispose();
        mRootEglBase.release();
    }


    /**
     * Room events from this point on are delivered to the given delegate.
     */
    public void setListener(Room.RoomDelegate roomDelegate){
        mRoom.setRoomDeleagte(roomDelegate);
    }


}
