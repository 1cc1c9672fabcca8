package com.velnetec.platform.network.zhttp.base.interfaces;

public interface HttpConverter {

    /**
     * json string to object
     */
    <T> T toObject(Class<?> type, String json) throws Exception;

    /**
     * object to json string
     */
    String toString(Object curObj);
}
