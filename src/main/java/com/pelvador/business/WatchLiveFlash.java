/*
 * Live watching through an MPlayer. The constructor copies the builder's views, listener, buffer
 * and timeout settings, creates the player and the message and chat servers, and links the message
 * server to the player. setWebinarInfo must run before start, because start refuses to play
 * without info or with a status other than 1. After that check, start builds the data-report
 * string, sizes the view, starts the player and loads the watermark on a background thread. Chat,
 * question, hand-raise and invitation calls go to the chat server or the webinar repository.
 * destroy releases the player, removes the view and disconnects both servers.
 */
package com.pelvador.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.WebinarInfoRemoteDataSource;
import com.pelvador.business.data.source.WebinarInfoRepository;
import com.pelvador.business.utils.PhoneUtil;
import com.pelvador.player.MPlayer;
import com.pelvador.player.stream.play.IVHVideoPlayer;
import com.pelvador.player.stream.play.impl.VHVideoPlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchLiveFlash extends Live {

    public MessageServer messageServer;  //消息服务器
    public ChatServer chatServer;  //聊天服务器
    /**
     * Created once in the constructor, yet every player call below still checks it for null.
     */
    public MPlayer mPlayer;

    @Override
    public String getDefinition() {
        if (mPlayer != null) {
            // Reads the dispatcher's current DPI field directly; before a player exists the result
            // is an empty string.
            return mPlayer.mDispatcher.mCurrentDPI;
        }
        return "";
    }

    @Override
    public void setDefinition(String definition) {
        if (mPlayer != null) {
            mPlayer.setDefinition(definition);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void setPCSwitchDefinition() {
        if (mPlayer != null) {
            mPlayer.pushMsgInfo();
        }
    }

    @Override
    public void setWebinarInfo(WebinarInfo webinarInfo) {
        // The superclass stores the info first; then both servers receive the same object.
        super.setWebinarInfo(webinarInfo);
        messageServer.setWebinarInfo(webinarInfo);
        chatServer.setWebinarInfo(webinarInfo);
        // VR is true only when is_publish_vr equals 1.
        VR = webinarInfo.is_publish_vr == 1;
        // Watermark settings are copied here so setWaterMark can read them later, which requires
        // the info to carry a non-null watermark object.
        waterMarkUrl = webinarInfo.watermark.imgUrl;
        waterMarkGravity = webinarInfo.watermark.imgPosition;
        waterMarkAlpha = webinarInfo.watermark.imgAlpha;
    }

    public WatchLiveFlash(WatchLive.Builder builder) {
        super();
        this.context = builder.context;
        this.videoContainer = builder.videoContainer;
        this.listener = builder.listener;
        this.videoView = builder.videoView;
        buffSeconds = builder.buffSeconds;
        connectTimeout = builder.connectTimeout;
        this.messageCallback = builder.messageCallback;
        this.chatCallback = builder.chatCallback;
        mPlayer = new MPlayer(this.context, 1);
        // The player reports to the same listener that start uses for its own errors.
        mPlayer.setListener(listener);
        //初始化vhplayer；
        mPlayer.setmBufferSeconds(builder.buffSeconds);
        mPlayer.setmConnectTimeout(builder.connectTimeout);
        messageServer = new MessageServer();
        messageServer.setCallback(messageCallback);
        // Only the message server gets a player reference; the chat server gets a callback only.
        messageServer.setmPlayLive(mPlayer);
        chatServer = new ChatServer();
        chatServer.setCallback(chatCallback);
    }

    @Override
    public void start() {
        // Calling start while already playing does nothing, so repeated calls do not restart the
        // stream.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            // Error 20202 means setWebinarInfo has not been called yet.
            if (!isAvaliable()) {
                listener.onError(20202, 0, "未初始化视频信息");
                return;
            }
            // Only status 1 may play. For example, status 2 yields error 20209 with "2" in the
            // message.
            if (webinarInfo.status != 1) {
                listener.onError(20209, 0, "当前视频处在" + webinarInfo.status + "状态");
                return;
            }
            // The report string is set before playback starts, and it is empty when the info has
            // no data_report.
            mPlayer.setLogParam(getDataCollectionStr());
            // Sizing is skipped when there is no container.
            if (videoContainer != null)
                initWH(videoContainer.getWidth(), videoContainer.getHeight());
            mPlayer.setVideoPlayer(videoView);
            // Playback starts from the URLs returned by setRefreshURL and setDefaultURL, and the
            // watermark download follows on its own thread.
            mPlayer.startPlay(setRefreshURL(), setDefaultURL());
            //绘制水印
            setWaterMark();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void destroy() {
        // The player is released before its view is removed. Both servers are then disconnected
        // with no availability check, unlike disconnectChatServer and disconnectMsgServer.
        if (mPlayer != null) {
            mPlayer.release();
        }
        destoryPlayview();
        messageServer.disconnect();
        chatServer.disconnect();
    }


    @Override
    public void startPlay(String url) {
        if (mPlayer != null) {
            // Plays the given URL directly, bypassing the info and status checks in start.
            mPlayer.startPlay(url);
        }
    }

    @Override
    public void releasePlayer() {
        // Releases only the player, while the view and servers stay, unlike destroy.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }


    /**
     * Builds the JSON data-report payload from session, report and SDK keys. It returns an empty
     * string when info or data_report is missing or a put fails.
     */
    private String getDataCollectionStr() {
        if (webinarInfo != null && webinarInfo.data_report != null) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("s", webinarInfo.session_id);
                jobj.put("topic", webinarInfo.data_report.topic);
                jobj.put("bu", PelvadorSDK.BU);
                jobj.put("vfid", webinarInfo.data_report.vfid);
                jobj.put("vid", webinarInfo.data_report.vid);
                jobj.put("vtype", webinarInfo.data_report.vtype);
                jobj.put("aid", webinarInfo.webinar_id);
                jobj.put("uid", webinarInfo.join_id);// 参与编号
                jobj.put("guid", webinarInfo.data_report.guid);
                jobj.put("pf", 5);
                jobj.put("app_id", PelvadorSDK.APP_KEY);
                jobj.put("host", webinarInfo.data_report.host);
                // The ndi device id is added only when a context exists.
                if (context != null) {
                    jobj.put("ndi", PhoneUtil.getIMEI(context));
                }
                return jobj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    private void destoryPlayview() {
        // Removes the video view only when both view and container exist, casting it to View.
        if (videoView != null) {
            if (videoContainer != null) {
                videoContainer.removeView((View) videoView);
            }
        }
    }

    @Override
    public void connectChatServer() {
        // A server and loaded info are both required; otherwise the call silently does nothing.
        if (chatServer == null) {
            return;
        }
        if (!isAvaliable()) {
            return;
        }
        chatServer.connect();
    }

    @Override
    public void disconnectChatServer() {
        if (chatServer == null) {
            return;
        }
        // Disconnecting also needs info, so before setWebinarInfo this does nothing, whereas
        // destroy disconnects unconditionally.
        if (!isAvaliable()) {
            return;
        }
        chatServer.disconnect();
    }

    @Override
    public void connectMsgServer() {
        if (messageServer == null) {
            return;
        }
        if (!isAvaliable()) {
            return;
        }
        messageServer.connect();
    }

    @Override
    public void disconnectMsgServer() {
        if (messageServer == null) {
            return;
        }
        if (!isAvaliable()) {
            return;
        }
        messageServer.disconnect();
    }


    @Override
    public void sendChat(String msg, RequestCallback callback) {
        // No null or availability check is made here, unlike the connect methods.
        chatServer.sendChat(msg, callback);
    }

    @Override
    public void sendCustom(JSONObject msg, RequestCallback callback) {
        chatServer.sendCustom(msg, callback);
    }


    @Override
    public void sendQuestion(String msg, RequestCallback callback) {
        // When not logged in, the question is dropped and the callback reports error 20004.
        if (!PelvadorSDK.isLogin()) {
            callback.onError(20004, ErrorCode.ERROR_MSG_ISLOGIN);
            return;
        }
        // The logged-in user's id is sent along with the question.
        chatServer.sendQuestion(PelvadorSDK.user.user_id, msg, callback);
    }

    @Override
    public void onRaiseHand(String uid, int status, RequestCallback callback) {
        if (!PelvadorSDK.isLogin()) {
            callback.onError(20004, ErrorCode.ERROR_MSG_ISLOGIN);
            return;
        }
        // A join id from the info is required; if it is missing or empty, the callback gets 20003
        // before any request is made.
        if (webinarInfo == null || TextUtils.isEmpty(webinarInfo.join_id)) {
            callback.onError(20003, ErrorCode.ERROR_PARAM_STR);
            return;
        }
        // The repository receives the join id, the target uid and the status, and answers through
        // callback.
        WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                .onHand(webinarInfo.join_id, uid, status, callback);
    }

    @Override
    public void replyInvitation(String uid, int isAgree, RequestCallback callback) {
        if (!PelvadorSDK.isLogin()) {
            callback.onError(20004, ErrorCode.ERROR_MSG_ISLOGIN);
            return;
        }
        if (webinarInfo == null || TextUtils.isEmpty(webinarInfo.join_id)) {
            callback.onError(20003, ErrorCode.ERROR_PARAM_STR);
            return;
        }
        // Same login and join-id checks as onRaiseHand; the repository receives the agree flag
        // instead of a status.
        WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                .replyInvitation(webinarInfo.join_id, uid, isAgree, callback);
    }

    @Override
    public void acquireChatRecord(boolean chronological, ChatServer.ChatRecordCallback callback) {
        chatServer.acquireChatRecord(chronological, callback);
    }


    @Override
    public String getOriginalUrl() {
        // Returns the player's original URL only when cast_screen is 1 and a player exists, and
        // null otherwise. webinarInfo is read without a null check, so it must be set first.
        if (webinarInfo.getCast_screen() == 1) {
            if (mPlayer != null) {
                return mPlayer.getOriginalUrl();
            }
        }
        return null;
    }

    /**
     * 添加水印
     */
    private void setWaterMark() {
        // The download runs on a new thread, and the view is updated back through mDelivery, which
        // must be set before start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    // A null or malformed waterMarkUrl throws MalformedURLException here, which is
                    // only logged, so no watermark is shown.
                    URL url = new URL(waterMarkUrl);
                    // The connection type is chosen by the URL's scheme.
                    if ("https".equalsIgnoreCase(url.getProtocol())) {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } else {
                        urlConnection = (HttpURLConnection) url.openConnection();
                    }
                    // Connect and read each wait at most 5000 ms; a timeout surfaces as an
                    // IOException and is only logged.
                    urlConnection.setConnectTimeout(5000);  // 设置超时时间
                    urlConnection.setReadTimeout(5000);
                    in = urlConnection.getInputStream();
                    // decodeStream returns null if the data is not an image; the drawable is still
                    // built and posted.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    // View changes are posted to mDelivery so they run on that handler's thread
                    // rather than the download thread.
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView != null) {
                                //第一次设置才有用，后续设置不起作用
                                if (((VHVideoPlayerView) videoView).getWaterMark() == null) {
                                    ((VHVideoPlayerView) videoView).setWaterMark(drawable);
                                    // Gravity codes map as follows: 1 is left, 2 is right, 3 is
                                    // right and bottom, 4 is left and bottom. Any other value
                                    // leaves the view's default gravity.
                                    switch (waterMarkGravity) {
                                        case 1:
                                            ((VHVideoPlayerView) videoView).setWaterMarkGravity(Gravity.LEFT);
                                            break;
                                        case 2:
                                            ((VHVideoPlayerView) videoView).setWaterMarkGravity(Gravity.RIGHT);
                                            break;
                                        case 3:
                                            ((VHVideoPlayerView) videoView).setWaterMarkGravity(Gravity.RIGHT | Gravity.BOTTOM);
                                            break;
                                        case 4:
                                            ((VHVideoPlayerView) videoView).setWaterMarkGravity(Gravity.LEFT | Gravity.BOTTOM);
                                            break;
                                    }
                                }
                            }
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are closed whether the download succeeded or
                    // failed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
