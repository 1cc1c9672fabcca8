/*
 * A single-method sink that receives log lines as a tag and a text.
 */
package com.cydelix.sdk;

/**
 *  外部入会日志接口
 */
public interface Logger {
    public void i(String tag, String content);
}
