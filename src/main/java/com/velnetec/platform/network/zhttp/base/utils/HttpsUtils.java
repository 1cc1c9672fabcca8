/*
 * Builds TLS settings for an HTTP client. getSslSocketFactory combines a PKCS12 client key store
 * from loadKeyManagers with trust managers from a "bks" store or the platform defaults, and
 * returns them as an SSLParams pair. A separate path lazily creates one trust manager that accepts
 * any chain, a socket factory built on it, and a host name verifier that accepts every host. The
 * trust manager and socket factory are cached in static fields behind synchronized getters.
 */
package com.velnetec.platform.network.zhttp.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("all")
public class HttpsUtils {

    /**
     * Filled by allowAllTrustManager and read by allowAllSSLSocketFactory; null until the first
     * call.
     */
    public static X509TrustManager sharedTrustManager;
    /**
     * Stays null if SSLContext setup fails, so the next allowAllSSLSocketFactory call tries again.
     */
    public static SSLSocketFactory sharedSocketFactory;

    /**
     * Pairs a socket factory with the trust manager used to build it, because OkHttp's
     * sslSocketFactory takes both together.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none; a null array
     * throws NullPointerException in the loop.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager x509TrustManager = null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        return x509TrustManager;
    }

    /**
     * Returns null when either argument is null, which means no client certificate. The same
     * password opens the PKCS12 store and its private keys, and any load failure is rethrown as
     * IllegalStateException.
     */
    public static KeyManager[] loadKeyManagers(InputStream certificate, String certificatePassword) {
        if (certificate == null || certificatePassword == null) {
            return null;
        }
        try {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(certificate, certificatePassword.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keystore, certificatePassword.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load client certificate", e);
        }
    }

    /**
     * Returns null for a null or empty array. Only bks[0] is loaded, with no store password, and
     * any failure becomes IllegalStateException.
     */
    public static TrustManager[] loadTrustManagers(InputStream... bks) {
        if (bks == null || bks.length <= 0) {
            return null;
        }
        try {
            KeyStore keystore = KeyStore.getInstance("bks");
            keystore.load(bks[0], null);
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init(keystore);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load trust store", e);
        }
    }

    /**
     * Returns true for every host name without looking at the session.
     */
    public static final HostnameVerifier allowAllVerifier = new HostnameVerifier() {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    public static HostnameVerifier allowAllHostnameVerifier() {
        return allowAllVerifier;
    }

    /**
     * Synchronized on the class, so concurrent first calls create one factory.
     * allowAllTrustManager is also class-synchronized and is re-entered here.
     */
    public static synchronized SSLSocketFactory allowAllSSLSocketFactory() {
        if (sharedSocketFactory == null) {
            try {
                final X509TrustManager trustManager = allowAllTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sharedSocketFactory = sslContext.getSocketFactory();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sharedSocketFactory;
    }

    public static synchronized X509TrustManager allowAllTrustManager() {
        if (sharedTrustManager == null) {
            // Both check methods return without throwing, so every chain passes;
            // getAcceptedIssuers returns an empty array.
            sharedTrustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {

                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
        }
        return sharedTrustManager;
    }

    /**
     * Returns a TLS context that trusts the platform defaults, or null if creation or init throws.
     */
    public static SSLContext getSSLContext(Context context) {

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{defaultTrustManager()}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }


    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust anchors.
        tmf.init((KeyStore) null);
        return findX509TrustManager(tmf.getTrustManagers());
    }

    /**
     * Trust is chosen in this order: the given trustManager, else the first X509 manager from bks,
     * else the platform default. Example: setCertificates(store) passes null and one stream, so
     * the store's manager is used; with an empty bks array, loadTrustManagers returns null and the
     * default applies. Key managers may be null, which means no client certificate is sent.
     */
    public static SSLParams getSslSocketFactory(X509TrustManager trustManager, InputStream certificate, String certificatePassword,
                                                InputStream[] bks) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = loadKeyManagers(certificate, certificatePassword);
            TrustManager[] trustManagers = loadTrustManagers(bks);
            if (trustManager == null) {
                trustManager = trustManagers != null ? findX509TrustManager(trustManagers) : null;
            }
            if (trustManager == null) {
                trustManager = defaultTrustManager();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sslParams;
    }
}
