package com.cydelix.sdk;

import android.content.Context;

import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.share.ShareModel;

/**
 * The integrator's share actions, a class named by the meta-data gnet.shareIntegrateClass.
 */
public interface IIMShareAction {
    void qqShare(Context context, ShareModel shareModel);

    void wechatShare(Context context, ShareModel shareModel);

    void wechatMiniProgramShare(Context context, MeetingInfoResp meetingInfoResp, String path);
}
