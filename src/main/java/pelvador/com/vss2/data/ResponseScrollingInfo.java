package pelvador.com.vss2.data;

import org.json.JSONObject;

/**
 * The room's scrolling marquee (scrolling/info): whether it is on and its text.
 */
public class ResponseScrollingInfo {
    public int scrolling_open;
    public String text;

    public ResponseScrollingInfo(JSONObject in) {
        scrolling_open = in.optInt("scrolling_open");
        text = in.optString("text");
    }
}
