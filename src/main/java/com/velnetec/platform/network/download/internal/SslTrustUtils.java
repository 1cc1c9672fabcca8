/*
 * Builds TLS contexts and socket factories backed by the platform's default X509 trust manager,
 * and exposes a host name verifier that defers to the platform default. The trust manager and
 * socket factory are created on first use and cached in static fields. Both getters are
 * synchronized on the class, so concurrent first calls build each only once. Context and socket
 * factory creation both obtain their trust manager through getTrustAllManager.
 */
package com.velnetec.platform.network.download.internal;

import android.content.Context;
import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrustUtils {

    /**
     * Captured once at class load, so later changes to the platform default verifier are not seen
     * here.
     */
    private static final HostnameVerifier platformHostnameVerifier =
            HttpsURLConnection.getDefaultHostnameVerifier();

    // Verifies host names with the platform's default verifier.
    public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return platformHostnameVerifier.verify(hostname, session);
        }
    };

    /**
     * The context argument is not read; returns null if TLS is unavailable or init fails, while an
     * IllegalStateException from getTrustAllManager propagates.
     */
    public static SSLContext createSslContext(Context context) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, new TrustManager[]{getTrustAllManager()}, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext;
    }


    public static X509TrustManager trustManager;


    /**
     * A failed build is logged and null is returned; socketFactory stays null, so the next call
     * tries again.
     */
    public static synchronized SSLSocketFactory getAllowAllSocketFactory() {
        if (socketFactory == null) {
            try {
                X509TrustManager x509TrustManager = SslTrustUtils.getTrustAllManager();
                SSLContext sslCtx = SSLContext.getInstance("TLS");
                sslCtx.init(null, new TrustManager[]{x509TrustManager}, null);
                socketFactory = sslCtx.getSocketFactory();
            } catch (Throwable e) {
                Log.e(TAG, "allowAllSSLSocketFactory", e);
            }
        }
        return socketFactory;
    }

    public static SSLSocketFactory socketFactory;


    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static final String TAG = "SSLSocketFactory";

    // Lazily obtained platform default trust manager.
    public static synchronized X509TrustManager getTrustAllManager() {
        // Keeps the first X509TrustManager from a factory initialised with a null KeyStore, which
        // selects the default trust store; throws IllegalStateException if the factory fails or
        // yields none.
        if (trustManager == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new IllegalStateException(e);
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
        }
        return trustManager;
    }
}
