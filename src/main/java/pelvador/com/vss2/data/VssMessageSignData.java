/*
 * Parses a sign-in message into seven string fields: the room, the sign-in id, its show time, and
 * the creator's id, avatar and nickname. The single constructor takes a JSON object, so there is
 * no empty form of this class. Each key goes through optString, so absent keys give "" and numeric
 * values become text.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * des：签到消息体
 */

public class VssMessageSignData implements Serializable {
    /**
     * type comes from the same JSON object as the sign-in data, so one payload both names the
     * message kind and carries its contents.
     */
    public String type;
    public String room_id;
    public String sign_id;
    public String sign_show_time;
    public String sign_creator_id;
    public String sign_creator_avatar;
    public String sign_creator_nickname;

    /**
     * in must be non-null. sign_show_time is copied as text, e.g. a JSON number 60 becomes "60",
     * and no conversion to a number happens here.
     */
    public VssMessageSignData(JSONObject in) {
        type = in.optString("type");
        room_id = in.optString("room_id");
        sign_id = in.optString("sign_id");
        sign_show_time = in.optString("sign_show_time");
        sign_creator_id = in.optString("sign_creator_id");
        sign_creator_avatar = in.optString("sign_creator_avatar");
        sign_creator_nickname = in.optString("sign_creator_nickname");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getSign_show_time() {
        return sign_show_time;
    }

    public void setSign_show_time(String sign_show_time) {
        this.sign_show_time = sign_show_time;
    }

    public String getSign_creator_id() {
        return sign_creator_id;
    }

    public void setSign_creator_id(String sign_creator_id) {
        this.sign_creator_id = sign_creator_id;
    }

    public String getSign_creator_avatar() {
        return sign_creator_avatar;
    }

    public void setSign_creator_avatar(String sign_creator_avatar) {
        this.sign_creator_avatar = sign_creator_avatar;
    }

    public String getSign_creator_nickname() {
        return sign_creator_nickname;
    }

    public void setSign_creator_nickname(String sign_creator_nickname) {
        this.sign_creator_nickname = sign_creator_nickname;
    }
}
