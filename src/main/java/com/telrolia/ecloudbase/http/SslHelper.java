/*
 * Builds the trust manager and the TLS socket factory once per process, on first use, from the
 * platform's default trusted certificates, and hands out the platform's default host name
 * verifier. The socket factory is built over the same trust manager that getTrustManager returns,
 * so a client given both uses one set of trusted certificates. Both getters are synchronized, so
 * concurrent first calls build a single instance.
 */
package com.telrolia.ecloudbase.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the ApiClient's OkHttp clients: the platform's trusted certificates and its
 * host name check.
 */
public class SslHelper {

    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default certificate store.
                factory.init((KeyStore) null);
                // The first X509TrustManager found is kept and the loop stops there.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // The field stays null in this case, so every later call repeats the lookup and throws
            // again.
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
        }
        return trustManager;
    }

    public static synchronized SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // With null key managers no client certificate is offered, and a null SecureRandom
                // selects the default source.
                sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sslSocketFactory;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
