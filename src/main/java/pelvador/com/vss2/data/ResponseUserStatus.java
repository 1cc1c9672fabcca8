/*
 * Carries a user's is_banned and is_kicked flags, read with optString. A numeric 0 in the JSON is
 * stored as the text "0", so callers compare strings. A missing key gives "" rather than "0", and
 * the no-argument constructor leaves both flags null.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseUserStatus implements Serializable {
    public ResponseUserStatus(JSONObject in) {

        is_banned = in.optString("is_banned");
        is_kicked = in.optString("is_kicked");
    }

    public ResponseUserStatus() {
    }

    /**
     * is_banned : 0
     * is_kicked : 0
     */

    public String is_banned;
    public String is_kicked;

    public String getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(String is_banned) {
        this.is_banned = is_banned;
    }

    public String getIs_kicked() {
        return is_kicked;
    }

    public void setIs_kicked(String is_kicked) {
        this.is_kicked = is_kicked;
    }
}
