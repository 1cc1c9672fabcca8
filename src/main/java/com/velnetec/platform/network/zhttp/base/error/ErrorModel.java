/*
 * Mutable error record of the kind handed to onFailure. Chainable setters let the code, message,
 * url, raw response and a processed flag be filled in within one expression.
 */
package com.velnetec.platform.network.zhttp.base.error;

import java.util.Locale;

public class ErrorModel {
    public int     code;
    public String  message;
    public String  url;
    public String  response;
    public boolean processed;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // Appends the code in parentheses, e.g. message "Timeout" with code 504 gives "Timeout
        // (504)". Formatting with the default locale means %d may render the digits in that
        // locale's numbering, and a null message prints as "null".
        return String.format(Locale.getDefault(), "%s (%d)", message, code);
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public boolean isProcessed() {
        return processed;
    }

    /**
     * Each setter returns this so calls chain, e.g. new ErrorModel(500,
     * msg).setUrl(url).setResponse(body).
     */
    public ErrorModel setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorModel setProcessed(boolean processed) {
        this.processed = processed;
        return this;
    }

    public ErrorModel setResponse(String response) {
        this.response = response;
        return this;
    }

    public ErrorModel setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", response='" + response + '\'' +
                ", processed=" + processed +
                '}';
    }
}
