/*
 * Unchecked exception that carries only a message and the underlying cause.
 */
package com.cydelix.http;

public class GnetJsonParseException extends RuntimeException {
    public GnetJsonParseException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
