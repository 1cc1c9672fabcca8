package com.pelvador.httpclient.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form bodies (application/x-www-form-urlencoded).
 */
public final class FormUtils {

    private FormUtils() {
    }

    /**
     * The params as "key=value&..." with keys and values URL-encoded in UTF-8; a null value is sent empty.
     */
    public static String convertPostParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
