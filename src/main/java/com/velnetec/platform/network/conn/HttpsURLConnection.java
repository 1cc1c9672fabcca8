/*
 * Thin subclass of SecureConnectionBase with four constructors that pass their arguments unchanged
 * to the matching superclass constructors; it declares no fields or behavior of its own.
 */
package com.velnetec.platform.network.conn;

import com.velnetec.platform.network.ConnectionBase;
import com.velnetec.platform.network.ConnectionCallback;
import com.velnetec.platform.network.ConnectionConfig;
import com.velnetec.platform.network.SecureConnectionBase;

import java.net.URL;

/**
 * Description :基于{@link SecureConnectionBase}扩展的HttpsURLConnection
 */
public class HttpsURLConnection extends SecureConnectionBase {


    /**
     * Unlike the URL-based constructors, this one takes an already built ConnectionBase and hands
     * it straight to the superclass.
     */
    public HttpsURLConnection(ConnectionBase urlConn) {
        super(urlConn);
    }

    public HttpsURLConnection(URL url) {
        super(url);
    }

    public HttpsURLConnection(URL url, ConnectionConfig config) {
        super(url, config);
    }

    public HttpsURLConnection(URL url, ConnectionConfig config, ConnectionCallback callback) {
        super(url, config, callback);
    }

}
