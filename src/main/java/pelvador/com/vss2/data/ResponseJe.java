package pelvador.com.vss2.data;

import org.json.JSONObject;

import pelvador.com.vss2.utils.VHJSON;

/**
 * A room API answer: {code, msg, data}, its data parsed as the given class. Text that is no such
 * answer reads as code -1.
 */
public class ResponseJe<T> {
    public int code = -1;
    public String msg;
    public T data;

    public ResponseJe(String json, Class<T> clazz) {
        try {
            JSONObject in = new JSONObject(json);
            code = in.optInt("code", -1);
            msg = in.optString("msg");
            JSONObject d = in.optJSONObject("data");
            if (d != null) {
                data = VHJSON.parseObject(d.toString(), clazz);
            }
        } catch (Exception e) {
            msg = e.getMessage();
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
