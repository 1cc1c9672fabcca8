package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The room's attributes (room/get-attributes); all_banned is "1" while the whole room is muted, "0" otherwise.
 */
public class ResponseAttributes implements Serializable {

    public String all_banned;

    public ResponseAttributes() {
    }

    public ResponseAttributes(JSONObject in) {
        all_banned = in.optString("all_banned");
    }

    public String getAll_banned() {
        return all_banned;
    }

    public void setAll_banned(String all_banned) {
        this.all_banned = all_banned;
    }
}
