/*
 * Publishes a webinar's live stream through a LivePusher and, unless built as stream-only, keeps
 * chat and message servers for the session. setWebinarInfo must come before start, because start
 * reads the webinar's dispatch host. With a host set, start first asks that service for publish
 * URLs and co-host parameters; either way, publish then builds the push path and starts the
 * pusher. start, the dispatch callback and publish each check the pusher state, so a stream
 * already in START is not started again. Chat calls go to ChatServer and do nothing when it was
 * not created.
 */
package com.pelvador.business;

import android.text.TextUtils;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.WebinarInfoRemoteDataSource;
import com.pelvador.business.data.source.WebinarInfoDataSource;
import com.pelvador.business.data.source.WebinarInfoRepository;
import com.pelvador.business.utils.LogManager;
import com.pelvador.business.utils.PhoneUtil;
import com.pelvador.player.Constants;
import com.pelvador.push.LivePusher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastFlash extends Push {
    public static final String TAG = "BroadcastFlash";
    public LivePusher mPelvadorPushLive;
    /**
     * Reconnect count. It stays 1 unless the instance is not stream-only and the builder's config
     * gives a positive pushReconnectTimes.
     */
    public int RECONNECT = 1;
    public int currentTimes = 1;
    public DispatchParam dispatchParam;
    public MessageServer messageServer;//连麦

    /**
     * 视频直播推流地址以及连麦地址的参数信息
     */
    public class DispatchParam {
        /**
         * DispatchParam is filled only from a dispatch reply with code 200. urls stays null when
         * the reply lists no publish domain, and the string fields stay empty when publish_args is
         * missing.
         */
        public String token = "";//推流token
        public List<String> urls;// 推流url posturl
        public String mixer = "";
        public String accesstoken = "";
        public String vhost = "";

        private DispatchParam() {}
    }

    /**
     * The pusher is created in every mode. Noise cancelling, the listener, the reconnect count and
     * both servers are set up only when not stream-only, so in stream-only mode chatServer and
     * messageServer stay null. The message server's callback ignores every event.
     */
    public BroadcastFlash(Builder builder) {
        mPelvadorPushLive = new LivePusher(builder.videoCapture, builder.audioCapture, builder.config);
        streamOnly = builder.streamOnly;
        if (!streamOnly) {
            videoCapture = builder.videoCapture;
            mAudioCapture = builder.audioCapture;
            mPelvadorPushLive.openNoiseCancelling(builder.denoise);
            if (builder.config.pushReconnectTimes > 0) {
                RECONNECT = builder.config.pushReconnectTimes;
            }
            listener = builder.listener;
            mPelvadorPushLive.setListener(listener);
            chatServer = new ChatServer();
            chatServer.setCallback(builder.chatCallback);
            messageServer = new MessageServer();
            messageServer.setCallback(new MessageServer.Callback() {
                @Override
                public void onMsgServerClosed() {
                }

                @Override
                public void onMsgServerConnected() {
                }

                @Override
                public void onConnectFailed() {
                }

                @Override
                public void onEvent(MessageServer.MsgInfo info) {
                }
            });
        }
    }

    public ChatServer chatServer;

    /**
     * The same info goes to whichever servers exist, so they and the push path refer to one
     * webinar.
     */
    @Override
    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
        if (chatServer != null) {
            chatServer.setWebinarInfo(webinarInfo);
        }
        if (messageServer != null) {
            messageServer.setWebinarInfo(webinarInfo);
        }
    }

    /**
     * The pusher is released only while in START; otherwise only the chat server is disconnected.
     */
    @Override
    public void destroy() {
        // 释放推流器
        if (mPelvadorPushLive.getState() == Constants.State.START) {
            mPelvadorPushLive.release();
        }
        // 断开聊天接口
        if (chatServer != null) {
            chatServer.disconnect();
        }
    }

    /**
     * 发送消息
     */
    @Override
    public void sendChat(String content, RequestCallback callback) {
        if (chatServer != null) {
            chatServer.sendChat(content, callback);
        }
    }

    @Override
    public void sendCustom(JSONObject object, RequestCallback callback) {
        if (chatServer != null) {
            chatServer.sendCustom(object, callback);
        }
    }

    /**
     * Returns without connecting when there is no chat server or isAvaliable() is false;
     * disconnectChatServer uses the same two guards.
     */
    @Override
    public void connectChatServer() {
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
        if (!isAvaliable()) {
            return;
        }
        chatServer.disconnect();
    }

    /**
     * 聊天记录
     */
    @Override
    public void acquireChatRecord(boolean chronological, ChatServer.ChatRecordCallback callback) {
        if (chatServer != null) {
            chatServer.acquireChatRecord(chronological, callback);
        }
    }


    /**
     * Forwards timestamped AAC data to the pusher and returns its result, or -1 when there is no
     * pusher. The H.264 and volume methods below follow the same pattern.
     */
    @Override
    public int PushAACDataTs(byte[] data, int dsize, int length, long stamp) {
        if (mPelvadorPushLive != null)
            return mPelvadorPushLive.pushAACDataTs(data, dsize, length, stamp);
        return -1;
    }

    @Override
    public int PushH264DataTs(byte[] data, int dsize, int length, long stamp) {
        if (mPelvadorPushLive != null)
            return mPelvadorPushLive.pushH264DataTs(data, dsize, length, stamp);
        return -1;
    }

    @Override
    public int setVolumeAmplificateSize(float volume) {
        if (mPelvadorPushLive != null)
            return mPelvadorPushLive.setVolumeAmplificateSize(volume);
        return -1;
    }


    @Override
    public void start() {
        // Starting while already pushing reports ERROR_PLAYING instead of restarting.
        if (mPelvadorPushLive.getState() == Constants.State.START) {
            listener.onError(ERROR_PLAYING, 0, PelvadorSDK.mContext.getString(R.string.living));
            return;
        }
        // 获取推流URL 及 dispatchAPI相关参数
        refreshPublishURL();
    }

    /**
     * 结束推流
     */
    @Override
    public void stop() {
        if (mPelvadorPushLive.getState() == Constants.State.START) {
            mPelvadorPushLive.stop();
        }
    }

    private void refreshPublishURL() {
        // An empty or null dispatch host skips the request and publishes with the server-provided
        // media_srv address.
        if (TextUtils.isEmpty(webinarInfo.dispatch_host)) {
            publish();//dispatchhost 为空就直接开始推流，使用后台下发的流地址
            return;
        }

        // The slash is added to webinarInfo itself, so later calls see it already present. A host
        // "h" becomes "h/", and the request path starts "h/api/dispatch_publish?webinar_id=". The
        // webinar id is also sent as stream_name.
        if (!webinarInfo.dispatch_host.endsWith("/")) {
            webinarInfo.dispatch_host += "/";
        }
        String addr = webinarInfo.dispatch_host +
                "api/dispatch_publish?webinar_id=" + webinarInfo.webinar_id +
                "&stream_name=" + webinarInfo.webinar_id +
                "&webinar_type=" + 1 +
                "&accesstoken=pelvador" + "&client_type=3" +
                "&appkey=" + PelvadorSDK.APP_KEY +
                "&bu=" + "0";//导播台 bu=0
        LogManager.innerLog(TAG, addr);
        // publish is called whatever the outcome: after a reply is parsed, after a JSONException,
        // and on a request error.
        WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                .getPublishURL(addr, new WebinarInfoDataSource.LoadWebinarInfoCallback() {
                    @Override
                    public void onWebinarInfoLoaded(String result, WebinarInfo webinarInfo) {
                        // If the pusher is already running when the reply arrives, the reply is
                        // dropped so the stream is not restarted.
                        if (mPelvadorPushLive.getState() == Constants.State.START) {
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            String em = jsonObject.optString("msg");

                            int code = jsonObject.optInt("code");
                            // 仅200时解析推流参数
                            if (code == 200) {
                                // A new DispatchParam replaces the old one only on code 200. Any
                                // other code leaves an earlier dispatchParam in place, and publish
                                // still uses it if it holds URLs.
                                dispatchParam = new DispatchParam();
                                JSONObject data = jsonObject.optJSONObject("data");
                                //拿到推流地址
                                JSONArray publishUrls = data.optJSONArray("publish_domainname");
                                // Every entry of publish_domainname is kept, but publish uses only
                                // the first.
                                if (publishUrls != null && publishUrls.length() > 0) {
                                    List<String> urlList = new ArrayList<>();
                                    for (int i = 0; i < publishUrls.length(); i++) {
                                        urlList.add(publishUrls.optString(i));
                                    }
                                    dispatchParam.urls = urlList;
                                }
                                //连麦参数
                                JSONObject publish_args = data.optJSONObject("publish_args");
                                if (publish_args != null) {
                                    dispatchParam.accesstoken = publish_args.optString("accesstoken");
                                    dispatchParam.token = publish_args.optString("token");
                                    dispatchParam.mixer = publish_args.optString("mixer");
                                    dispatchParam.vhost = publish_args.optString("vhost");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        publish();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                         // A failed request falls back to the same publish call. If no earlier
                         // success set dispatchParam, that means publishing to the media_srv
                         // address.
                         publish();
                    }
                });
    }

    /**
     * 开始推流
     */
    private void publish() {
        if (mPelvadorPushLive != null && mPelvadorPushLive.getState() == Constants.State.START) {
            return;
        }

        String path = "";
        //处理连麦请求
        if (dispatchParam != null && dispatchParam.urls != null && dispatchParam.urls.size() > 0) {
            // Parameters are chained with "?", and the stream name is the webinar id followed by
            // the user id. For url U, vhost V, token T, webinar 100, mixer M, accesstoken A and
            // user 7, the path is
            // U?vhost=V?token=T?webinar_id=100?ismix=0?mixserver=M?accesstoken=A/1007.
            path = dispatchParam.urls.get(0) + "?vhost=" + dispatchParam.vhost + "?token=" + dispatchParam.token + "?webinar_id=" + webinarInfo.webinar_id + "?ismix=0?mixserver=" + dispatchParam.mixer + "?accesstoken=" + dispatchParam.accesstoken + "/" + webinarInfo.webinar_id + webinarInfo.user_id;
        } else {
            // Without dispatch URLs, media_srv S, streamtoken K and webinar 100 give
            // S?token=K/100.
            path = webinarInfo.media_srv + "?token=" + webinarInfo.streamtoken + "/" + webinarInfo.webinar_id;
        }
        LogManager.innerLog(TAG, path);
        //增加数据打点
        mPelvadorPushLive.setLogParam(getDataCollectionStr());
        // The log parameters are set just before this call, so they are in place when start runs.
        mPelvadorPushLive.start(path);
    }

    /**
     * Builds the JSON string of reporting fields that is handed to the pusher. It is empty when
     * webinarInfo or its data_report is null, or when building the JSON fails. bu is "0", matching
     * the bu=0 sent to the dispatch service, and pf is always 5.
     */
    private String getDataCollectionStr() {
        String dataCollection = "";
        if (webinarInfo != null && webinarInfo.data_report != null) {
            try {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("topic", webinarInfo.data_report.topic);
                jsonParams.put("sessionId", webinarInfo.session_id);
                jsonParams.put("bu", "0");
                jsonParams.put("guid", webinarInfo.data_report.guid);
                jsonParams.put("pf", 5);
                jsonParams.put("uid", webinarInfo.join_id);
                jsonParams.put("vfid", webinarInfo.data_report.vfid);
                jsonParams.put("vid", webinarInfo.data_report.vid);
                jsonParams.put("vtype", webinarInfo.data_report.vtype);
                jsonParams.put("aid", webinarInfo.webinar_id);
                jsonParams.put("app_id", PelvadorSDK.APP_KEY);
              jsonParams.put("host", webinarInfo.data_report.host);
                // ndi, taken from PhoneUtil.getIMEI on the capture's context, is added only when
                // videoCapture is set.
                if (videoCapture != null) {
                    jsonParams.put("ndi", PhoneUtil.getIMEI(videoCapture.getContext()));
                }
                dataCollection = jsonParams.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogManager.d(TAG, "dataCollection:" + dataCollection);
        return dataCollection;
    }
}
