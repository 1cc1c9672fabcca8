/*
 * Abstract on-demand playback base that keeps the view, quality, watermark and handler state its
 * concrete players share. It answers the document and whiteboard feature checks from webinarInfo,
 * and leaves position, duration, seek, speed, comments and lifecycle to subclasses. Builder.build
 * picks the concrete player from a type string.
 */
package com.pelvador.business;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.player.Constants;
import com.pelvador.player.vod.VodPlayerView;

import java.util.List;

/*
 * 点播
 * */
public abstract class Playback extends Watch {

    public static final String BOARD_KEY = "board";
    public static final String SHOW_DOC_KEY = "showDoc";
    public Context context;
    public WatchPlayback.DocumentEventCallback docEventCallback;
    public List<String> qualities;
    public SurfaceView surfaceView;
    public VodPlayerView vodPlayerView;
    public boolean flag = false;
    public long mSavePlayerPoint = 0;

    public String mCurrentDpi = "same";

    public String waterMarkUrl = "";
    public int waterMarkGravity = 0;
    public float waterMarkAlpha = 0f;

    public Handler mDelivery;

    /**
     * 是否开启文档功能
     *
     * @return
     */
    public boolean isUseDoc() {
        // With no webinar info the document feature counts as on, unlike the whiteboard check
        // below, which defaults to off.
        if (webinarInfo == null) {
            return true;
        }
        return webinarInfo.use_doc == 1;
    }

    /**
     * 是否开启白板功能
     *
     * @return
     */
    public boolean isUseBoard() {
        if (webinarInfo == null) {
            return false;
        }
        // Only the value 1 means enabled, so 0, 2 or any other value reads as off.
        return webinarInfo.use_white_board == 1;
    }

    /**
     * 设置是否展示白板
     *
     * @param isUse
     */
    public void setIsUseBoard(int isUse) {
        // Before webinar info is set the value is dropped, not kept for later, so call this after
        // the info is loaded.
        if (webinarInfo != null) {
            webinarInfo.use_white_board = isUse;
        }
    }

    /**
     * 设置是否展示文档
     *
     * @param isUse
     */
    public void setIsUseDoc(int isUse) {
        if (webinarInfo != null) {
            webinarInfo.use_doc = isUse;
        }
    }

    /**
     * 获取清晰度列表
     */
    public List<String> getQualities() {
        // Reads the list from webinarInfo rather than the qualities field, and returns null, not
        // an empty list, before info is loaded.
        if (webinarInfo == null) {
            return null;
        }
        return webinarInfo.qualities;
    }

    /**
     * 获取当前播放的位置
     */
    public abstract long getCurrentPosition();

    /**
     * 获取视频总时长
     */
    public abstract long getDuration();

    /**
     * 直播流加载进行
     */
    public abstract void onResume();

    /**
     * 直播流加载暂停
     */
    public abstract void onPause();

    public abstract void sendComment(String msg, RequestCallback callback);

    public abstract void seekTo(long position);

    /**
     * 设置播放速率
     *
     * @param speed 速率
     */
    public abstract float setSpeed(float speed);

    public abstract Constants.State getPlayerState();

    public static class Builder extends WatchPlayback.Builder {

        public Playback build(String type) {
            // Only the exact lowercase string "h5" selects the H5 player; null, "H5" or any other
            // value falls through to the Flash one.
            if ("h5".equals(type)) {
                return new WatchPlaybackH5(this);
            }
            return new WatchPlaybackFlash(this);
        }
    }


}
