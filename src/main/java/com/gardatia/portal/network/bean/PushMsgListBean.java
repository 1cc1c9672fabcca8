/*
 * Response payload carrying a list of pushed messages, with a compact toString for logging.
 */
package com.gardatia.portal.network.bean;

import java.util.List;

public class PushMsgListBean extends BaseResponseBean {

    public List<PushMsgBean> data;

    public List<PushMsgBean> getData() {
        return data;
    }

    public void setData(List<PushMsgBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each message becomes one bracketed segment holding its three ids and its Msg code, with
        // no separator between segments. An empty list yields an empty string, and a null Msg
        // prints its code as null.
        if (data != null) {
            StringBuilder pushMsg = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                PushMsgBean pushMsgBean = data.get(i);
                pushMsg.append("[")
                        .append("seqNo:").append(pushMsgBean.getSeqNo())
                        .append(" sessionItemId:").append(pushMsgBean.getSessionItemId())
                        .append(" messageItemId:").append(pushMsgBean.getMessageItemId())
                        .append(" Msg.code:").append(pushMsgBean.getMsg() == null ? null : pushMsgBean.getMsg().getCode())
                        .append("]");
            }
            return pushMsg.toString();
        }
        // Only a null list falls back to the inherited representation.
        return super.toString();
    }
}
