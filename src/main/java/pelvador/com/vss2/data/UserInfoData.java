package pelvador.com.vss2.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user in a room: who (third_party_user_id, nickname, avatar), the role, the device
 * kind and state, and whether the user is banned from chat.
 */
public class UserInfoData {
    public String third_party_user_id;
    public String nickname;
    public String avatar;
    public String role_name;
    public String device_type;
    public String device_status;
    public String is_banned;

    public UserInfoData() {
    }

    public UserInfoData(JSONObject in) {
        third_party_user_id = in.optString("third_party_user_id");
        nickname = in.optString("nickname");
        avatar = in.optString("avatar");
        role_name = in.optString("role_name");
        device_type = in.optString("device_type");
        device_status = in.optString("device_status");
        is_banned = in.optString("is_banned");
    }

    public String toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("third_party_user_id", third_party_user_id).put("nickname", nickname).put("avatar", avatar)
                    .put("role_name", role_name).put("device_type", device_type)
                    .put("device_status", device_status).put("is_banned", is_banned);
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    public String getThird_party_user_id() {
        return third_party_user_id;
    }

    public void setThird_party_user_id(String third_party_user_id) {
        this.third_party_user_id = third_party_user_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public String getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(String is_banned) {
        this.is_banned = is_banned;
    }
}
