package pelvador.com.vss2.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who signed in to one sign-in (sign/records-get): how many and one page of them.
 */
public class ResponseSignListUser {
    public int total;
    public List<SignUser> list = new ArrayList<>();

    public ResponseSignListUser(JSONObject in) {
        total = in.optInt("total");
        JSONArray array = in.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            SignUser user = new SignUser();
            user.user_id = o.optString("user_id");
            user.nickname = o.optString("nickname");
            user.created_at = o.optString("created_at");
            list.add(user);
        }
    }

    public static class SignUser {
        public String user_id;
        public String nickname;
        public String created_at;
    }
}
