/*
 * Carries an HTTP-derived status code alongside the detail message, and turns unhandled response
 * codes into thrown exceptions.
 */
package com.velnetec.platform.network.download.internal;

public class HttpStatusException extends Exception {
    public final int code;

    public HttpStatusException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public HttpStatusException(int code, String detailMessage, Throwable cause) {
        this(code, detailMessage);
        this.initCause(cause);
    }

    public HttpStatusException(int code, Throwable cause) {
        this(code, cause.getMessage());
        this.initCause(cause);
    }

    /**
     * Always throws: codes 400 to 599 keep their value, 300 to 399 become 493 and anything else
     * becomes 494, so 302 is thrown as 493 and 200 as 494, while the message keeps the original
     * code.
     */
    public static void throwForResponse(int code, String message) throws HttpStatusException {
        String detailMessage = "Unhandled HTTP response: " + code + " " + message;
        if (code >= 400 && code < 600) {
            throw new HttpStatusException(code, detailMessage);
        } else if (code >= 300 && code < 400) {
            code = 493;
            throw new HttpStatusException(code, detailMessage);
        } else {
            code = 494;
            throw new HttpStatusException(code, detailMessage);
        }
    }

    public int getCode() {
        return this.code;
    }
}
