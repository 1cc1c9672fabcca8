/*
 * Turns one chat message JSON object into a tree of serializable beans. The top level copies nine
 * string keys with optString, then builds a DataBean from "data" and a ContextBean from "context"
 * only when those keys hold JSON objects. ContextBean in turn builds an optional ReplyMsgBean and
 * a list of AtListBean entries, and ReplyMsgBean repeats that pattern with its own nested DataBean
 * and @ list. All parsing happens top-down inside the constructors. Afterwards the fields are
 * plain public data with matching getters and setters, so a change made through any reference is
 * seen by every holder of the same object.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * des:聊天消息实例
 */
public class ResponseChatInfo implements Serializable {
    public String   date_time;
    public String   third_party_user_id;
    public String   nickname;
    public String   avatar;
    public String   role_name;
    public String   showTime;
    public String   id;
    public String   msg_id;
    public String   sender_id;
    public DataBean data;
    public ContextBean context;

    /**
     * Leaves every field null, unlike the JSON constructor, which gives each string field at least
     * an empty string.
     */
    public ResponseChatInfo() {
    }
    /**
     * info must be non-null, or the first optString call throws NullPointerException. optString
     * turns an absent key into "" and a numeric value into its text, e.g. {"id":42} gives id "42".
     */
    public ResponseChatInfo(JSONObject info){
        date_time = info.optString("date_time");
        third_party_user_id = info.optString("third_party_user_id");
        nickname = info.optString("nickname");
        avatar = info.optString("avatar");
        role_name = info.optString("role_name");
        showTime = info.optString("showTime");
        id = info.optString("id");
        msg_id = info.optString("msg_id");
        sender_id = info.optString("sender_id");

        // data stays null when "data" is missing or holds something other than an object, e.g. a
        // plain string, so callers must null-check getData(); the same rule applies to context
        // below.
        JSONObject inObjData = info.optJSONObject("data");
        if (inObjData != null) {
            data = new DataBean(inObjData);
        }

        JSONObject inObjContext = info.optJSONObject("context");
        if (inObjContext != null) {
            context = new ContextBean(inObjContext);
        }
    }

    public String getDate_time() {
        return date_time;
    }

    public String getThird_party_user_id() {
        return third_party_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getId() {
        return id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public DataBean getData() {
        return data;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setThird_party_user_id(String third_party_user_id) {
        this.third_party_user_id = third_party_user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * Message body made of a type tag, text and an optional image list. Its only constructor takes
     * a JSON object, so every instance is built from parsed input.
     */
    public static class DataBean implements Serializable {
        public String       type;
        public String       text_content;
        public List<String> image_urls;

        public DataBean(JSONObject inObj) {
            type = inObj.optString("type");
            text_content = inObj.optString("text_content");
            // image_urls stays null when the key is absent or not an array, while an empty array
            // [] gives an empty list, so null and empty mean different inputs.
            JSONArray inArr = inObj.optJSONArray("image_urls");
            if (inArr != null) {
                image_urls = new ArrayList<>();
                for (int i = 0; i < inArr.length(); i++) {
                    // Each element goes through optString, so non-string entries are stringified,
                    // e.g. ["a.png", 7] becomes ["a.png", "7"].
                    image_urls.add(inArr.optString(i));
                }
            }
        }

        public String getType() {
            return type;
        }

        public String getText_content() {
            return text_content;
        }

        public List<String> getImage_urls() {
            return image_urls;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setText_content(String text_content) {
            this.text_content = text_content;
        }

        public void setImage_urls(List<String> image_urls) {
            this.image_urls = image_urls;
        }
    }


    /**
     * Sender details attached to a message, plus the optional reply target and the @ list.
     * nick_name and nickname are read from two different keys and neither falls back to the other,
     * so a payload carrying only one of them leaves the other as "".
     */
    public static class ContextBean implements Serializable {
        public String                role_name;
        public ReplyMsgBean          replyMsg; //消息类型为回复时使用
        public String                nick_name;
        public String                nickname;
        public String                avatar;
        public List<AtListBean>      atList;//@消息的人

        public ContextBean(JSONObject inObjContext) {
            role_name = inObjContext.optString("role_name");
            nick_name = inObjContext.optString("nick_name");
            nickname = inObjContext.optString("nickname");
            avatar = inObjContext.optString("avatar");

            // replyMsg stays null unless the "replyMsg" key holds a JSON object.
            JSONObject inObj = inObjContext.optJSONObject("replyMsg");
            if (inObj != null) {
                replyMsg = new ReplyMsgBean(inObj);
            }
            // Builds one AtListBean per element in array order, so list positions match the JSON.
            // A missing array leaves atList null, while an empty one gives an empty list.
            JSONArray inArr = inObjContext.optJSONArray("atList");
            if (inArr != null) {
                atList = new ArrayList<>();
                for (int i = 0; i < inArr.length(); i++) {
                    atList.add(new AtListBean(inArr.optJSONObject(i)));
                }
            }
        }

        public String getRole_name() {
            return role_name;
        }

        public ReplyMsgBean getReplyMsg() {
            return replyMsg;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<AtListBean> getAtList() {
            return atList;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setReplyMsg(ReplyMsgBean replyMsg) {
            this.replyMsg = replyMsg;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAtList(List<AtListBean> atList) {
            this.atList = atList;
        }

        // 回复的消息
        public static class ReplyMsgBean implements Serializable {
            /**
             * isHistoryMsg and count are read with optBoolean and optInt, so a missing key reads
             * as false and 0. The other scalars stay strings, sendTime and showTime included, and
             * are not parsed here.
             */
            public boolean      isHistoryMsg;
            public String       sendId;
            public String       nickName;
            public String       showTime;
            public int          count;
            public String       channel;
            public String       msgId;
            public String       avatar;
            public String       type;
            /**
             * Inside ReplyMsgBean the name DataBean resolves to its own nested class, which
             * shadows ResponseChatInfo.DataBean. The two have the same fields but are distinct
             * types, so a value of one cannot be assigned to a field of the other.
             */
            public DataBean     content;
            public String       sendTime;
            public String       roleName;
            public String       client;
            //@ 当前消息包含的人
            public List<AtListBean> atList;

            /**
             * Reads camelCase keys such as sendId, nickName and msgId rather than the snake_case
             * keys used at the top level. A top-level message object passed in here would
             * therefore leave these fields as "". content and atList follow the same
             * null-unless-present rule as the outer beans.
             */
            public ReplyMsgBean(JSONObject in) {
                isHistoryMsg = in.optBoolean("isHistoryMsg");
                sendId = in.optString("sendId");
                nickName = in.optString("nickName");
                showTime = in.optString("showTime");
                count = in.optInt("count");
                channel = in.optString("channel");
                msgId = in.optString("msgId");
                avatar = in.optString("avatar");
                type = in.optString("type");
                sendTime = in.optString("sendTime");
                roleName = in.optString("roleName");
                client = in.optString("client");

                JSONObject inObj = in.optJSONObject("content");
                if (inObj != null) {
                    content = new DataBean(inObj);
                }

                JSONArray inArr = in.optJSONArray("atList");
                if (inArr != null) {
                    atList = new ArrayList<>();
                    for (int i = 0; i < inArr.length(); i++) {
                        atList.add(new AtListBean(inArr.optJSONObject(i)));
                    }
                }
            }

            public List<AtListBean> getAtList() {
                return atList;
            }

            public void setAtList(List<AtListBean> atList) {
                this.atList = atList;
            }

            public boolean getIsHistoryMsg() {
                return isHistoryMsg;
            }

            public String getSendId() {
                return sendId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getShowTime() {
                return showTime;
            }

            public int getCount() {
                return count;
            }

            public String getChannel() {
                return channel;
            }

            public String getMsgId() {
                return msgId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getType() {
                return type;
            }

            public DataBean getContent() {
                return content;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getClient() {
                return client;
            }

            public void setIsHistoryMsg(boolean isHistoryMsg) {
                this.isHistoryMsg = isHistoryMsg;
            }

            public void setSendId(String sendId) {
                this.sendId = sendId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(DataBean content) {
                this.content = content;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public void setClient(String client) {
                this.client = client;
            }

            /**
             * Parses exactly like the outer DataBean. image_urls is null without an array, and
             * each element is stringified with optString.
             */
            public static class DataBean implements Serializable {
                public String       type;
                public String       text_content;
                public List<String> image_urls;

                public DataBean(JSONObject inObj) {
                    type = inObj.optString("type");
                    text_content = inObj.optString("text_content");
                    JSONArray inArr = inObj.optJSONArray("image_urls");
                    if (inArr != null) {
                        image_urls = new ArrayList<>();
                        for (int i = 0; i < inArr.length(); i++) {
                            image_urls.add(inArr.optString(i));
                        }
                    }
                }

                public String getType() {
                    return type;
                }

                public String getText_content() {
                    return text_content;
                }

                public List<String> getImage_urls() {
                    return image_urls;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setText_content(String text_content) {
                    this.text_content = text_content;
                }

                public void setImage_urls(List<String> image_urls) {
                    this.image_urls = image_urls;
                }
            }
        }

        /**
         * One @-mentioned account. A missing index reads as 0, which cannot be told apart from a
         * real index of 0, e.g. {"accountId":"u1"} gives nickName "" and index 0.
         */
        public static class AtListBean implements Serializable {
            public String accountId;
            public String nickName;
            public int    index;

            /**
             * o must be non-null. The callers pass inArr.optJSONObject(i), which returns null for
             * a non-object element, so such an element makes this constructor throw
             * NullPointerException and aborts the enclosing parse.
             */
            public AtListBean(JSONObject o) {
                accountId = o.optString("accountId");
                nickName = o.optString("nickName");
                index = o.optInt("index");
            }

            public String getAccountId() {
                return accountId;
            }

            public String getNickName() {
                return nickName;
            }

            public int getIndex() {
                return index;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }
    }
}
