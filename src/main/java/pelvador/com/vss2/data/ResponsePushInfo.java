/*
 * Reads stream_number and push_address from a JSON object with optString, so a missing key leaves
 * that field as "". The only constructor takes JSON, so every instance starts from parsed data.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponsePushInfo implements Serializable {
    public String stream_number;
    public String push_address;

    public ResponsePushInfo(JSONObject in) {

        stream_number = in.optString("stream_number");
        push_address = in.optString("push_address");
    }

    public String getStream_number() {
        return stream_number;
    }

    public void setStream_number(String stream_number) {
        this.stream_number = stream_number;
    }

    public String getPush_address() {
        return push_address;
    }

    public void setPush_address(String push_address) {
        this.push_address = push_address;
    }
}
