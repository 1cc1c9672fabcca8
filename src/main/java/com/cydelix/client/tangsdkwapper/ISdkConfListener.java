package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

/**
 * Conference callbacks, fanned out by MainBusiness.broadcastConf through reflection on these names.
 */
public interface ISdkConfListener {
    void onCbConfJoined(TANG_JOINCONF_STATUS status);

    void onCbConfReconnected(TANG_JOINCONF_STATUS status);

    void onCbConfLeft(TANG_LEFTCONF_REASON reason);

    void onCbConfEnded(TANG_LEFTCONF_REASON reason);

    void onCbConfPropertyChanged(CbConfProperty property);

    void onCbChatMessageReceived(CbChatMessage message);

    void onCbCustomizedMessageReceived(String msg);

    void onCbCustomizedDataReceived(CbCustomizedData customizedData);

    void onQueryConferenceContinued(String uId);

    void onCbSessionErrorHandle(CGNetTangSessionErrorInfo errInfo);

    void onCbTimeout(String message);

    void onCbSessionCreated(CbSessionCreated sessionInfo);

    void onCbSessionClosed(CbSessionClosed sessionInfo);
}
