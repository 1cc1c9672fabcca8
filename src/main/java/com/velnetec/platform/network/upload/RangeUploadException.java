/*
 * Thrown when a chunk upload ends with an unexpected HTTP status, which httpCode keeps.
 */
package com.velnetec.platform.network.upload;

/**
 * 文件上传
 *
 */
public class RangeUploadException extends Exception {

    final public int httpCode;

    public RangeUploadException(int code, String msg) {
        super(msg);
        this.httpCode = code;
    }
}
