/*
 * Carries an HTTP status in its message, e.g. "HTTP status code: 404".
 */
package com.velnetec.platform.network.zhttp.base.error;

public class HttpStatusException extends Exception {
    public HttpStatusException(int code) {
        super("HTTP status code: " + code);
    }
}
