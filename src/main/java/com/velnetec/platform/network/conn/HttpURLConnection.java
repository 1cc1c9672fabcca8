/*
 * Thin subclass of ConnectionBase whose three constructors pass the URL, and optionally a
 * ConnectionConfig and a ConnectionCallback, unchanged to the matching superclass constructors,
 * adding no fields or behavior of its own.
 */
package com.velnetec.platform.network.conn;

import com.velnetec.platform.network.ConnectionBase;
import com.velnetec.platform.network.ConnectionCallback;
import com.velnetec.platform.network.ConnectionConfig;

import java.net.URL;

/**
 * Description :基于{@link ConnectionBase}扩展的HttpURLConnection
 */
public class HttpURLConnection extends ConnectionBase {

    public HttpURLConnection(URL url) {
        super(url);
    }

    public HttpURLConnection(URL url, ConnectionConfig config) {
        super(url, config);
    }

    public HttpURLConnection(URL url, ConnectionConfig config, ConnectionCallback callback) {
        super(url, config, callback);
    }


}
