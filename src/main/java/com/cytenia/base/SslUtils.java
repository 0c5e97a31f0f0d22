/*
 * Builds the TLS parts HttpRequester gives to OkHttp: the platform's default X509 trust manager
 * and an SSLContext set up with it, so server certificates are checked against the system trust
 * store.
 */
package com.cytenia.base;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * 获取SSLSocketFactory
     *
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // No key managers are passed, so no client certificate is offered; trust comes from
            // createTrustManager.
            sslContext.init(null, new X509TrustManager[]{createTrustManager()}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }

    /**
     * 获取TrustManager
     *
     * @return TrustManager
     */
    public static X509TrustManager createTrustManager() {
        // 使用系统默认的证书校验
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager found. If none exists or setup fails, the method
            // throws IllegalStateException, which during HttpRequester's static setup makes that
            // class fail to initialise.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("No default X509TrustManager available");
    }

}
