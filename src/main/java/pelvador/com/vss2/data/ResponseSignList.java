package pelvador.com.vss2.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The room's sign-ins (sign/gets): how many there are and one page of them.
 */
public class ResponseSignList {
    public int total;
    public List<Sign> list = new ArrayList<>();

    public ResponseSignList(JSONObject in) {
        total = in.optInt("total");
        JSONArray array = in.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Sign sign = new Sign();
            sign.id = o.optString("id");
            sign.show_time = o.optString("show_time");
            sign.created_at = o.optString("created_at");
            list.add(sign);
        }
    }

    public static class Sign {
        public String id;
        public String show_time;
        public String created_at;
    }
}
