package com.pelvador.business.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A webinar as the live SDK gets it from its server: ids (webinar, user, join, session), the
 * status (1 live), the servers to push to (media_srv with streamtoken, or a dispatch host), the
 * room of its chat (vss_token, vss_room_id), the definitions on offer, the watermark, the switches
 * of the room and the report data.
 */
public class WebinarInfo {
    public String webinar_id;
    public String user_id;
    public String join_id;
    public String session_id;
    public int status;
    public String dispatch_host;
    public String media_srv;
    public String streamtoken;
    public String vss_token;
    public String vss_room_id;
    public boolean chatforbid;
    public int question_status;
    public int is_publish_vr;
    public int cast_screen;
    public String is_interact;
    public String hands_up;
    public int use_doc;
    public int use_white_board;
    public List<String> qualities = new ArrayList<>();
    public Definition SD = new Definition(), HD = new Definition(), UHD = new Definition(), A = new Definition();
    public Watermark watermark = new Watermark();
    public DataReport data_report;

    public int getCast_screen() {
        return cast_screen;
    }

    /** A definition: valid 1 when it is on offer. */
    public static class Definition {
        public int valid;
    }

    /** The watermark image: its address, position (1 to 4) and alpha. */
    public static class Watermark {
        public String imgUrl = "";
        public int imgPosition;
        public float imgAlpha;
    }

    /** What the push and the player report with. */
    public static class DataReport {
        public String topic, guid, vfid, vid, vtype, host;
    }
}
