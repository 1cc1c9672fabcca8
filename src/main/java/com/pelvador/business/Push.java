/*
 * Abstract base for a live broadcaster that holds capture, callback, config and webinar state and
 * wraps camera, flash and mute controls around the capture objects. Stream pushing, lifecycle and
 * chat are left to subclasses. Push.Builder checks its inputs, creates an audio capture when none
 * was given, and picks an H5 or Flash broadcaster from a type string. Camera, flash and fill-mode
 * calls do nothing or report failure while videoCapture is null.
 */
package com.pelvador.business;

import android.hardware.Camera;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.player.VHPlayerListener;
import com.pelvador.push.VHAudioCapture;
import com.pelvador.push.VHLivePushConfig;
import com.pelvador.push.VHVideoCaptureView;

import org.json.JSONObject;

abstract public class Push {

    /**
     * 直播服务当前
     */
    public static final int STATE_CONNECTED = 20151;
    /**
     * 直播网络正常
     */
    public static final int STATE_NETWORK_OK = 20152;
    /**
     * 直播网络拥塞
     */
    public static final int STATE_NETWORK_EXCEPTION = 20153;
    /**
     * 直播服务已停止
     */
    public static final int STATE_STOP = 20154;
    /**
     * 直播推流已被其他地方占用
     */
    public static final int ERROR_PLAYING = 20101;
    /**
     * push实例未初始化
     */
    public static final int ERROR_NOT_INIT = 20102;
    /**
     * 直播服务连接失败
     */
    public static final int ERROR_CONNECTE = 20105;

    public VHPlayerListener listener;
    /**
     * Camera switching, draw mode and flash all check this for null and do nothing or report
     * failure when it is absent.
     */
    public VHVideoCaptureView videoCapture;
    public ChatServer.Callback chatCallback;
    public MessageServer.Callback messageCallback;
    public WebinarInfo webinarInfo;
    public VHLivePushConfig config;
    /**
     * isMute and setMute call it without a null check, so it must be set before either is used.
     */
    public VHAudioCapture mAudioCapture;
    public boolean denoise;  //降噪
    /**
     * When true, the builder does not require a camera view.
     */
    public boolean streamOnly; //仅推流

    /**
     * 切换摄像头
     *
     * @return 失败：-1
     */
    public int changeCamera() {
        // With one camera or none this returns -1 before the capture view is consulted, so
        // switching is never tried on such devices.
        if (Camera.getNumberOfCameras() <= 1) {
            return -1;
        }
        if (videoCapture != null) {
            return videoCapture.switchCamera();
        }
        return -1;
    }

    /**
     * 切换画面填充模式
     */
    public void changeMode(int mode) {
        if (videoCapture != null) {
            videoCapture.setCameraDrawMode(mode);
        }
    }

    /**
     * 开启/关闭闪光灯
     *
     * @return 是否成功开启/关闭闪光灯
     */
    public boolean changeFlash(boolean open) {
        if (videoCapture != null) {
            // Success means the flash ended in the requested state. changeFlash's result is
            // compared with open, so with open=true a result of true means the flash is now on.
            return videoCapture.changeFlash(open) == open;
        }
        // Without a capture view the flash is taken to be off: a request to close reports true,
        // and a request to open reports false.
        return !open;
    }

    /**
     * 是否被静音
     */
    public boolean isMute() {
        // Returns the audio capture's isEnable() value as is.
        return mAudioCapture.isEnable();
    }


    /**
     * 设置是否为静音状态
     *
     * @return 是否设置成功
     */
    public boolean setMute(boolean mute) {
        // Passes mute straight to setEnable and returns its result.
        return mAudioCapture.setEnable(mute);
    }


    /**
     * 直播服务是否可用
     *
     * @return
     */
    public boolean isAvaliable() {
        // Only the presence of webinarInfo counts; no connection state is checked.
        return !(webinarInfo == null);
    }


    /**
     * 推送H264数据（h264解码后的数据）
     *
     * @param data 解码后的H264数据
     * @param size 长度
     * @param ts   时间戳
     */
    public abstract int PushH264DataTs(byte[] data, int size, int w, long ts);

    /**
     * 推送AAC数据（aac解码后的数据）
     *
     * @param data 解码后的AAC数据
     * @param ts   时间戳
     */
    public abstract int PushAACDataTs(byte[] data, int samples, int sampletype, long ts);


    /**
     * 开始推流
     *
     */
    public abstract void start();

    /**
     * 停止推流
     */
    public abstract void stop();

    /**
     * 设置视频信息
     *
     * @param webinarInfo 视频信息
     */
    public abstract void setWebinarInfo(WebinarInfo webinarInfo);

    /**
     * 调整音量
     *
     * @param size 调整大小
     * @return 调节后的值
     */
    public abstract int setVolumeAmplificateSize(float size);

    /**
     * 此方法的作用是将推流所占用资源释放掉，手动销毁
     */
    public abstract void destroy();


    /**
     * 连接聊天服务器
     */
    public abstract void connectChatServer();

    /**
     * 断开聊天服务器
     */
    public abstract void disconnectChatServer();


    /**
     * 获取聊天记录
     * 返回接口{@link ChatServer.ChatRecordCallback}
     *
     * @param chronological
     * @param callback
     */
    public abstract void acquireChatRecord(boolean chronological, ChatServer.ChatRecordCallback callback);


    /**
     * 发送聊天
     *
     * @param msg 聊天信息
     */
    public abstract void sendChat(String msg, RequestCallback callback);


    /**
     * 发送自定义增补消息
     *
     * @param msg 自定义增补消息
     */
    public abstract void sendCustom(JSONObject msg, RequestCallback callback);


    public static class Builder extends Broadcast.Builder {

        public Push buildPush(String type) {
            // The camera view and its activity are required only when streamOnly is false, so a
            // stream-only push may be built without them.
            if (!streamOnly) {
                if (videoCapture == null || videoCapture.getActivity() == null) {
                    throw new IllegalArgumentException("init CameraView first...");
                }
            }
            // Listener and config are required in both modes. Each missing value throws
            // IllegalArgumentException before anything is created.
            if (listener == null) {
                throw new IllegalArgumentException("Broadcast callback should not be null...");
            }
            if (config == null) {
                throw new IllegalArgumentException("PushConfig should not be null...");
            }

            // A default audio capture is created so the built broadcaster always has one, even if
            // the caller supplied none.
            if (audioCapture == null) {
                audioCapture = new VHAudioCapture();
            }
            // Only "h5" selects BroadcastH5; any other type, including null, gives BroadcastFlash.
            if ("h5".equals(type)) {
                return new BroadcastH5(this);
            }

            return new BroadcastFlash(this);
        }
    }

}
