/*
 * Holds a process-wide list of ucas message listeners and fans each incoming message out to every
 * one of them. init builds the store's own listener and adds it to that list. onReceiveUcasMsg is
 * the entry point that hands a message id and text to all registered listeners in order.
 */
package com.cydelix.tangmeeting.meeting;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.UcasListener;
import com.cydelix.tangmeeting.market.MarketMessage;
import com.cydelix.tangmeeting.market.MuteAllDialog;
import com.cydelix.tangmeeting.util.ActivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会议 UCas 存储,分发 ucas 消息给已注册的监听器
 */

public class MeetingUCasStore {
    public final static String TAG = "MeetingUCasStore";
    public static final MeetingUCasStore instance = new MeetingUCasStore();
    /*** ucas消息监听器 */
    public static List<UcasListener> ucasListeners = new CopyOnWriteArrayList<>();
    /*** ucas消息监听回调函数 */
    public UcasListener ucasListener;

    public void init() {
        initUCasListener();
        registUcasListener(ucasListener);
    }

    public static MeetingUCasStore getInstance() {
        return instance;
    }

    private void initUCasListener() {
        ucasListener = new UcasListener() {
            @Override
            public void onReceiveMsg(int msgId, @Nullable String msg) {
                LogUtil.i(TAG, "receive ucas msg, type = " + msgId + ", content: " + msg);
                // Only message id 24 is handled; every other id is logged and ignored.
                switch (msgId) {
                    case 24:
                        if (TextUtils.isEmpty(msg)){
                            LogUtil.i(TAG, "receive ucas msg is empty");
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            // Malformed JSON throws here and is logged by the catch below instead
                            // of propagating. Type "1" shows a MuteAllDialog over the current
                            // activity when one exists. Type "18" is stored in MeetingContext only
                            // when its position is "chat".
                            MarketMessage marketMessage = gson.fromJson(msg, MarketMessage.class);
                            if (marketMessage != null) {
                                if ("1".equals(marketMessage.getType())) {
                                    if (ActivityManager.getInstance().getCurrentActivity() != null) {
                                        MuteAllDialog muteAllDialog = new MuteAllDialog(ActivityManager.getInstance().getCurrentActivity());
                                        muteAllDialog.show();
                                    }

                                }else if ("18".equals(marketMessage.getType())) {
                                    if ("chat".equals(marketMessage.getPosition())) {
                                        MeetingContext.context().setMarketMessage(marketMessage);
                                    }
                                }
                            }
                        }catch (Exception e){
                            LogUtil.e(TAG,e.getMessage(),e);
                        }

                        break;
                }
            }
        };
    }

    public void onReceiveUcasMsg(int msgId, @Nullable String msg) {
        if (ucasListeners.size() > 0) {
            for (UcasListener listener : ucasListeners) {
                listener.onReceiveMsg(msgId, msg);
            }
        }
    }

    public void registUcasListener(UcasListener ucasListener) {
        ucasListeners.add(ucasListener);
    }

    public void unregistUcasListener() {
        // Clears every listener, including the store's own, not just one. init must run again
        // before messages are handled.
        ucasListeners.clear();
    }
}
