package android.app.security.framework.custom.module;

import android.app.security.framework.custom.CustomManager;
import android.os.Parcel;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * QQ restrictions and audit switches, split into three bit fields: send, moments and audit.
 */
public class CustomQQ extends CustomBase {
    public static final String KEY_JSON = "qq";
    public static final String KEY_PKG = "com.tencent.mobileqq";

    public CustomQQ() {
        super(CustomManager.sCustomAppType_QQ);
    }

    /**
     * Bits of mFlagSend.
     */
    private static final int FLAG_SEND_FORWORD = 1;
    private static final int FLAG_SEND_MERGE = 1<<1;

    /**
     * Bits of mFlagMoments. These reuse the low bit values, so they are only meaningful within
     * their own field.
     */
    private static final int FLAG_MOMENTS_TRIBE = 1;
    private static final int FLAG_MOMENTS_REPLY = 1<<1;

    /**
     * Bits of mFlagAudit. For example, text plus call gives 1 | 16 = 0x11.
     */
    private static final int FLAG_AUDIT_TEXT = 1;
    private static final int FLAG_AUDIT_MEDIA = 1<<1;
    private static final int FLAG_AUDIT_GROUP = 1<<2;
    private static final int FLAG_AUDIT_ACCOUNT = 1<<3;
    private static final int FLAG_AUDIT_CALL = 1<<4;
    private static final int FLAG_AUDIT_FRIEND_CHANGED = 1<<5;
    private static final int FLAG_AUDIT_FRIEND_TO = 1<<6;
    private static final int FLAG_AUDIT_FRIEND_FROM = 1<<7;
    private static final int FLAG_AUDIT_FRIEND = 1<<8;
    private static final int FLAG_AUDIT_MOMENTS = 1<<9;
    private static final int FLAG_AUDIT_INOUT = 1<<10;
    private static final int FLAG_AUDIT_MSG_CHEAK = 1<<11;
    private static final int FLAG_AUDIT_REVOKE = 1<<12;
    private static final int FLAG_AUDIT_COLLECTION = 1<<13;

    public int mFlagSend = 0;
    public int mFlagMoments = 0;
    public int mFlagAudit = 0;

    /**
     * Clears every restriction and audit bit.
     */
    public void reset() {
        mFlagSend = 0;
        mFlagMoments = 0;
        mFlagAudit = 0;
    }

    /**响应QQ转发限制标志*/
    public boolean isForbiddenSendForward() {
        return (this.mFlagSend&FLAG_SEND_FORWORD) != 0;
    }

    public void setSendForward(boolean bForbidden) {
        if (bForbidden) {
            this.mFlagSend |= FLAG_SEND_FORWORD;
        } else {
            this.mFlagSend &= ~FLAG_SEND_FORWORD;
        }
    }

    /**响应QQ合并转发限制标志*/
    public boolean isForbiddenSendMerge() {
        return (this.mFlagSend&FLAG_SEND_MERGE) != 0;
    }

    public void setSendMerge(boolean bForbidden) {
        if (bForbidden) {
            this.mFlagSend |= FLAG_SEND_MERGE;
        } else {
            this.mFlagSend &= ~FLAG_SEND_MERGE;
        }
    }

    /**响应QQ空间发说说签约集团标志*/
    public boolean isForbiddenMomentsTribe() {
        return (this.mFlagMoments&FLAG_MOMENTS_TRIBE) != 0;
    }

    public void setMomentsTribe(boolean bForbidden) {
        if (bForbidden) {
            this.mFlagMoments |= FLAG_MOMENTS_TRIBE;
        } else {
            this.mFlagMoments &= ~FLAG_MOMENTS_TRIBE;
        }
    }

    /**响应QQ空间回复对话限制标志*/
    public boolean isForbiddenMomentsReply() {
        return (this.mFlagMoments&FLAG_MOMENTS_REPLY) != 0;
    }

    public void setMomentsReply(boolean bForbidden) {
        if (bForbidden) {
            this.mFlagMoments |= FLAG_MOMENTS_REPLY;
        } else {
            this.mFlagMoments &= ~FLAG_MOMENTS_REPLY;
        }
    }

    /**响应QQ审计-聊天文本记录标志*/
    public boolean isEnableAuditText() {
        return (this.mFlagAudit & FLAG_AUDIT_TEXT) != 0;
    }

    public void setAuditText(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_TEXT;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_TEXT;
        }
    }

    /**响应QQ审计-聊天媒体记录标志*/
    public boolean isEnableAuditMedia() {
        return (this.mFlagAudit & FLAG_AUDIT_MEDIA) != 0;
    }

    public void setAuditMedia(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_MEDIA;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_MEDIA;
        }
    }

    /**响应QQ审计-群信息记录标志*/
    public boolean isEnableAuditGroup() {
        return (this.mFlagAudit & FLAG_AUDIT_GROUP) != 0;
    }

    public void setAuditGroup(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_GROUP;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_GROUP;
        }
    }

    /**响应QQ审计-帐号信息记录标志*/
    public boolean isEnableAuditAccount() {
        return (this.mFlagAudit & FLAG_AUDIT_ACCOUNT) != 0;
    }

    public void setAuditAccount(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_ACCOUNT;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_ACCOUNT;
        }
    }

    /**响应QQ审计-语音视频通话记录标志*/
    public boolean isEnableAuditCall() {
        return (this.mFlagAudit & FLAG_AUDIT_CALL) != 0;
    }

    public void setAuditCall(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_CALL;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_CALL;
        }
    }

    /**响应QQ审计-好友变更记录标志*/
    public boolean isEnableAuditFriendChanged() {
        return (this.mFlagAudit & FLAG_AUDIT_FRIEND_CHANGED) != 0;
    }

    public void setAuditFriendChanged(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_FRIEND_CHANGED;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_FRIEND_CHANGED;
        }
    }

    /**
     * Audit flag for friend changes made toward others.
     */
    public boolean isEnableAuditFriendTo() {
        return (this.mFlagAudit & FLAG_AUDIT_FRIEND_TO) != 0;
    }

    public void setAuditFriendTo(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_FRIEND_TO;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_FRIEND_TO;
        }
    }

    /**
     * Audit flag for friend changes made from others.
     */
    public boolean isEnableAuditFriendFrom() {
        return (this.mFlagAudit & FLAG_AUDIT_FRIEND_FROM) != 0;
    }

    public void setAuditFriendFrom(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_FRIEND_FROM;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_FRIEND_FROM;
        }
    }

    /**响应QQ审计-好友列表记录标志*/
    public boolean isEnableAuditFriend() {
        return (this.mFlagAudit & FLAG_AUDIT_FRIEND) != 0;
    }

    public void setAuditFriend(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_FRIEND;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_FRIEND;
        }
    }

    /**响应QQ审计-空间信息记录标志*/
    public boolean isEnableAuditMoments() {
        return (this.mFlagAudit & FLAG_AUDIT_MOMENTS) != 0;
    }

    public void setAuditMoments(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_MOMENTS;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_MOMENTS;
        }
    }

    /**响应QQ审计-空间进入退出记录标志*/
    public boolean isEnableAuditInOut() {
        return (this.mFlagAudit & FLAG_AUDIT_INOUT) != 0;
    }

    public void setAuditInOut(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_INOUT;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_INOUT;
        }
    }

    /**响应QQ审计-敏感消息检查记录标志*/
    public boolean isEnableAuditMsgCheck() {
        return (this.mFlagAudit & FLAG_AUDIT_MSG_CHEAK) != 0;
    }

    public void setAuditMsgCheck(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_MSG_CHEAK;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_MSG_CHEAK;
        }
    }

    /**响应QQ审计-撤销消息记录标志*/
    public boolean isEnableAuditRevoke() {
        return (this.mFlagAudit & FLAG_AUDIT_REVOKE) != 0;
    }

    public void setAuditRevoke(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_REVOKE;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_REVOKE;
        }
    }

    /**响应QQ审计-收藏记录标志*/
    public boolean isEnableAuditCollection() {
        return (this.mFlagAudit & FLAG_AUDIT_COLLECTION) != 0;
    }

    public void setAuditCollection(boolean bEnable) {
        if (bEnable) {
            this.mFlagAudit |= FLAG_AUDIT_COLLECTION;
        } else {
            this.mFlagAudit &= ~FLAG_AUDIT_COLLECTION;
        }
    }

    @Override
    public String getKeyPackage() {
        return KEY_PKG;
    }

    @Override
    public String getKeyJson() {
        return KEY_JSON;
    }
    
    private static final String KEY_SEND = "send";
    private static final String KEY_MOMENTS = "moments";
    private static final String KEY_AUDIT = "audit";

    @Override
    public JSONObject writeToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SEND, this.mFlagSend);
            json.put(KEY_MOMENTS, this.mFlagMoments);
            json.put(KEY_AUDIT, this.mFlagAudit);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public void readFromJson(JsonReader reader, List<Integer> events) throws IOException {
        super.readFromJson(reader, events);

        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (KEY_SEND.equals(key)) {
                // Each present key replaces its whole field. Absent keys keep the old value.
                this.mFlagSend = reader.nextInt();
            } else if (KEY_MOMENTS.equals(key)) {
                this.mFlagMoments = reader.nextInt();
            } else if (KEY_AUDIT.equals(key)) {
                this.mFlagAudit = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel out) {
        // The order is send, moments, audit, and readFromParcel must match it.
        super.writeToParcel(out);
        out.writeInt(this.mFlagSend);
        out.writeInt(this.mFlagMoments);
        out.writeInt(this.mFlagAudit);
    }

    @Override
    public void readFromParcel(Parcel in, List<Integer> events) {
        super.readFromParcel(in, events);

        this.mFlagSend = in.readInt();
        this.mFlagMoments = in.readInt();
        this.mFlagAudit = in.readInt();
    }

    @Override
    public Object toNativeData() {
        // The order seen by handleNativeCall is send, moments, audit.
        return new Object[] {
                this.mFlagSend, this.mFlagMoments, this.mFlagAudit
        };
    }

    @Override
    public void toString(StringBuilder sb) {
        super.toString(sb);
        sb.append(String.format(",send: 0x%x", this.mFlagSend));
        sb.append(String.format(",moments: 0x%x", this.mFlagMoments));
        sb.append(String.format(",audit: 0x%x", this.mFlagAudit));
    }

    @Override
    public String toFlagString() {
        return (isEnableAuditText()?1:0) + ","
                + (isEnableAuditGroup()?1:0) + ","
                + (isEnableAuditAccount()?1:0) + ","
                + (isEnableAuditCall()?1:0) + ","
                + (isEnableAuditFriendChanged()?1:0) + ",";
    }

}
