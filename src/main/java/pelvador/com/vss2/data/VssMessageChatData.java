package pelvador.com.vss2.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chat message of the room (text, image or a custom broadcast): sender, time, text, images, the
 * message it replies to and the users it mentions.
 */
public class VssMessageChatData {
    public String type;
    public String event;
    public String userId;
    public String nickname;
    public String avatar;
    public String roleName;
    public String room_id;
    public String time;
    public String text_content;
    public String image_url;
    public List<String> image_urls;
    public boolean my;
    public ReplyMsgBean replyMsg;
    public List<ResponseChatInfo.ContextBean.AtListBean> atlist;

    public VssMessageChatData() {
    }

    public VssMessageChatData(JSONObject in) {
        type = in.optString("type");
        text_content = in.optString("text_content");
        image_url = in.optString("image_url");
        nickname = in.optString("nickname");
        JSONArray images = in.optJSONArray("image_urls");
        if (images != null) {
            image_urls = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                image_urls.add(images.optString(i));
            }
        }
    }

    /** The message replied to: who sent it and what it said. */
    public static class ReplyMsgBean {
        public String nickName;
        public VssMessageChatData content;

        public ReplyMsgBean(JSONObject in) {
            nickName = in.optString("nickName", in.optString("nick_name"));
            JSONObject c = in.optJSONObject("content");
            content = c == null ? new VssMessageChatData() : new VssMessageChatData(c);
        }

        public String getNickName() {
            return nickName;
        }

        public VssMessageChatData getContent() {
            return content;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }

    public boolean isMy() {
        return my;
    }

    public void setMy(boolean my) {
        this.my = my;
    }

    public ReplyMsgBean getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(ReplyMsgBean replyMsg) {
        this.replyMsg = replyMsg;
    }

    public void setAtlist(List<ResponseChatInfo.ContextBean.AtListBean> atlist) {
        this.atlist = atlist;
    }
}
