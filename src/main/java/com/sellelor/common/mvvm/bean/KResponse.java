package com.sellelor.common.mvvm.bean;

/**
 * A server reply as the request helpers read it: its code, payload and message, and whether it
 * succeeded.
 */
public interface KResponse<T> {
    int getKCode();

    T getKData();

    String getKMessage();

    boolean isSuccess();
}
