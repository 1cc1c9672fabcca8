package pelvador.com.vss2.utils.exception;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns a request's failure into an ApiException: the HTTP code when there is one, and a text for
 * network and parse errors.
 */
public class CustomException {
    public static final int NETWORK_ERROR = 1002;
    public static final int PARSE_ERROR = 1003;

    public static ApiException handleException(int code, Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex = new ApiException(e, code);
        if (e instanceof IOException || (code <= 0 && e != null && e.getMessage() == null)) {
            ex.code = NETWORK_ERROR;
            ex.setDisplayMessage("网络错误");
        } else if (e instanceof JSONException) {
            ex.code = PARSE_ERROR;
            ex.setDisplayMessage("解析错误");
        }
        return ex;
    }
}
