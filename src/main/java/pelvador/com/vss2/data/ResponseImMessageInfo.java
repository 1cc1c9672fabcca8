package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A message of the room's IM channel as it arrives: its service type, sender, channel and time, the
 * message's data and context (JSON text), and the room's visit counts (pv, uv, contextPv).
 */
public class ResponseImMessageInfo implements Serializable {

    public String service_type;
    public String sender_id;
    public String channel;
    public String date_time;
    public String data;
    public String context;
    public int pv;
    public int uv;
    public int contextPv;

    public ResponseImMessageInfo(JSONObject in) {
        service_type = in.optString("service_type");
        sender_id = in.optString("sender_id");
        channel = in.optString("channel");
        date_time = in.optString("date_time");
        data = in.optString("data");
        context = in.optString("context");
        pv = in.optInt("pv");
        uv = in.optInt("uv");
        contextPv = in.optInt("contextPv");
    }

    public String getService_type() {
        return service_type;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getChannel() {
        return channel;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getData() {
        return data;
    }

    public String getContext() {
        return context;
    }

    public int getPv() {
        return pv;
    }

    public int getUv() {
        return uv;
    }

    public int getContextPv() {
        return contextPv;
    }
}
