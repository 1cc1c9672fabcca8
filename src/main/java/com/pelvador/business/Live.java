/*
 * Base class for live playback. It holds the player's view settings (VR flags, draw mode,
 * watermark) and creates the player view once the first valid video size arrives. It answers
 * feature questions from the loaded WebinarInfo, falling back to defaults before that is loaded.
 * Connecting, chat, questions and raise-hand flows are abstract, so the concrete class the Builder
 * chooses provides them.
 */
package com.pelvador.business;

import android.widget.RelativeLayout;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.player.stream.play.IVHVideoPlayer;
import com.pelvador.player.stream.play.impl.VHVRVideoPlayerView;
import com.pelvador.player.stream.play.impl.VHVideoPlayerView;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class Live extends Watch {
    /**
     * 播放视频的View
     */
    public RelativeLayout videoContainer;
    public IVHVideoPlayer videoView;
    /**
     * Set here but not read in this class; kept for the concrete classes.
     */
    public int        buffSeconds;

    /**
     * Last applied video size; initWH compares against it so repeated reports of the same size do
     * nothing.
     */
    public int  videoWidth              = 0;
    public int  videoHeight             = 0;
    public int  connectTimeout;
    /**
     * VR and VRHeadTracker are read when initWH first creates the view, so they must be set before
     * the first valid size report to take effect.
     */
    public boolean VR        = false;
    public int     VRDrawMode    = 0;
    public boolean VRHeadTracker = false;
    public String  waterMarkUrl     = "";//水印图片地址

    public int   waterMarkGravity   = 0;//水印位置
    public float waterMarkAlpha     = 0;//水印透明度

    public static class Builder extends WatchLive.Builder {
        /**
         * Only the exact string "h5" selects WatchLiveH5; any other value, including null or "H5",
         * gives WatchLiveFlash.
         */
        public Live buildLive(String platForm) {
            if (context == null) {
                throw new IllegalArgumentException("context can not be null");
            }
            // A container or a ready player view is required, since initWH needs one of them to
            // host the video.
            if (videoContainer == null && videoView == null) {
                throw new IllegalArgumentException("containerLayout and playView can not both be null");
            }
            if ("h5".equals(platForm))
                return new WatchLiveH5(this);
            else
                return new WatchLiveFlash(this);
        }
    }

    /**
     * Returns null until webinarInfo is loaded; after that, each of SD, HD, UHD and A maps to its
     * valid value.
     */
    public HashMap<String, Integer> getDefinitionAvailable() {
        if (this.webinarInfo == null) {
            return null;
        }
        HashMap<String, Integer> result = new HashMap<>();
        result.put("SD", this.webinarInfo.SD.valid);
        result.put("HD", this.webinarInfo.HD.valid);
        result.put("UHD", this.webinarInfo.UHD.valid);
        result.put("A", this.webinarInfo.A.valid);
        return result;
    }

    /**
     * 获取当前播放分辨率
     */
    public abstract String getDefinition();

    /**
     * 设置清晰度
     */
    public abstract void setPCSwitchDefinition();

    public boolean isVR() {
        return VR;
    }

    public boolean isVRHeadTracker() {
        return VRHeadTracker;
    }

    /**
     * 设置是否是fov
     */
    public void setVRHeadTracker(boolean VRHeadTracker) {
        this.VRHeadTracker = VRHeadTracker;
        // Only the VR view takes head tracking; for other views the value is just stored for a VR
        // view created later.
        if (videoView != null && videoView instanceof VHVRVideoPlayerView) {
            ((VHVRVideoPlayerView) videoView).setIsHeadTracker(VRHeadTracker);
        }
    }

    /**
     * 绘制模式
     */
    @Override
    public void setScaleType(int scaleType) {
        // The scale type is applied to whichever view exists, a VR view included, so it can
        // override a draw mode set by setVRDrawMode.
        super.setScaleType(scaleType);
        if (videoView != null) {
            videoView.setDrawMode(scaleType);
        }
    }

    /**
     * 互动房间是否开启，未加载活动信息时为空
     */
    public String isInteractive() {
        return webinarInfo == null ? "" : webinarInfo.is_interact;
    }

    /**
     * 观众是否可以举手
     */
    public String isAllowHand() {
        return webinarInfo == null ? "" : webinarInfo.hands_up;
    }

    /**
     * Before the info is loaded, documents count as enabled and the whiteboard as disabled.
     */
    public boolean isUseDoc() {
        if (webinarInfo == null) {
            return true;
        }
        return webinarInfo.use_doc == 1;
    }

    public boolean isUseBoard() {
        if (webinarInfo == null) {
            return false;
        }
        return webinarInfo.use_white_board == 1;
    }

    /**
     * 设置是否使用白板
     */
    public void setIsUseBoard(int use_white_board) {
        // Before webinarInfo is loaded this setter does nothing and the value is lost.
        if (webinarInfo == null) {
            return;
        }
        webinarInfo.use_white_board = use_white_board;
    }

    /**
     * 设置是否使用文档
     **/
    public void setIsUseDoc(int use_doc) {
        if (webinarInfo == null) {
            return;
        }
        webinarInfo.use_doc = use_doc;
    }

    /**
     * 设置VR 显示模式，默认为0
     */
    public void setVRDrawMode(int VRDrawMode) {
        this.VRDrawMode = VRDrawMode;
        // Only a VR view gets this mode now; for a VR view created later, initWH applies the
        // stored VRDrawMode.
        if (videoView != null && videoView instanceof VHVRVideoPlayerView) {
            videoView.setDrawMode(VRDrawMode);
        }
    }


    /**
     * 向业务层提供设置好的 VideoView
     *
     * @param width  视频宽
     * @param height 视频高
     */
    @Override
    public void initWH(int width, int height) {
        // Sizes of zero or less are ignored. For example, 1280x720 first creates the view, a
        // second 1280x720 is a no-op, and 640x360 only re-applies scaleType to the existing view.
        if (width > 0 && height > 0) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                if (videoView != null) {
                    videoView.setDrawMode(scaleType);
                } else {
                    // The kind of view is fixed at creation: a VR view gets VRDrawMode and head
                    // tracking, while a normal view gets scaleType.
                    if (VR) {
                        videoView = new VHVRVideoPlayerView(context);
                        videoView.setDrawMode(VRDrawMode);
                        ((VHVRVideoPlayerView) videoView).setIsHeadTracker(VRHeadTracker);
                    } else {
                        videoView = new VHVideoPlayerView(context);
                        videoView.setDrawMode(scaleType);
                    }
                    // This branch runs only when no view was supplied, so the builder check
                    // guarantees a container to add it to.
                    videoContainer.addView((VHVideoPlayerView) videoView);
                }
            }
        }
    }

    /**
     * 连接控制消息服务器
     */
    public abstract void connectMsgServer();

    /**
     * 向控制消息服务器断开连接
     */
    public abstract void disconnectMsgServer();

    /**
     * 聊天服务器连接
     */
    public abstract void connectChatServer();

    /**
     * 聊天服务器断开链接
     */
    public abstract void disconnectChatServer();

    /**
     * 发送文字聊天消息
     */
    public abstract void sendChat(String chat, RequestCallback callback);

    /**
     * 发送聊天自定义消息
     */
    public abstract void sendCustom(JSONObject extraData, final RequestCallback callback);

    /**
     * 发送问题消息
     */
    public abstract void sendQuestion(String quesion, final RequestCallback callback);

    /**
     * 获取聊天记录
     *
     * @param chronological 获取聊天记录排序，true=正序；false=倒序
     * @param callback      回调
     */
    public abstract void acquireChatRecord(boolean chronological, final ChatServer.ChatRecordCallback callback);

    /**
     * 嘉宾申请主讲 或者 主持人邀请嘉宾
     *
     * @param userId   用户ID
     * @param type     类型
     * @param callback 结果回调
     */
    public abstract void onRaiseHand(String userId, int type, final RequestCallback callback);

    /**
     * 观众回复举手发言邀请 内部自行发送
     *
     * @param userId   用户ID
     * @param status   是否同意上麦
     * @param callback 结果回调
     */
    public abstract void replyInvitation(String userId, int status, final RequestCallback callback);

}
