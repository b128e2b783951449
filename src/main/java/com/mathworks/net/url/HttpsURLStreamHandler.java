/*
 * Wraps the JVM's https handler so that the connections it opens use an SSL socket factory built
 * from the system trust store. Each openConnection call rebuilds the URL around the system handler
 * and opens the connection through it, with or without a proxy. If the result is an
 * HttpsURLConnection, the shared factory is installed before the connection is returned
 * unconnected.
 */
package com.mathworks.net.url;

import com.mathworks.net.ssl.SSLContextFactory;
import com.mathworks.net.ssl.TrustStores;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class HttpsURLStreamHandler extends URLStreamHandler {

    private static final Logger LOGGER = Logger.getLogger("com.mathworks.net.url");

    private final URLStreamHandler fSystemStreamHandler;
    private final SSLSocketFactory fSSLSocketFactory;

    HttpsURLStreamHandler(final URLStreamHandler systemSslHandler) {
        // Built once per handler in the constructor and shared by every connection it opens, so
        // any failure here fails construction instead of a later connect.
        fSSLSocketFactory = SSLContextFactory
            .getInstance(TrustStores.getSystemTrustStoreBuilder())
            .getSSLContext()
            .getSocketFactory();
        fSystemStreamHandler = systemSslHandler;
    }

    protected URLConnection openConnection(final java.net.URL u)
            throws IOException {
        try {
            // A URL whose handler is this object would call back into this method. Resolving ""
            // against u keeps the same address but binds it to the system handler.
            final java.net.URL url = new java.net.URL(u, "", fSystemStreamHandler);
            final URLConnection urlc = url.openConnection();
            // Connections of any other type are returned as opened, without the custom factory.
            if (urlc instanceof HttpsURLConnection) {
                configure((HttpsURLConnection) urlc);
            }
            return urlc;
        } catch (MalformedURLException e) {
            // A URL resolved from an already valid one is not expected to be malformed, so this is
            // reported as an Error rather than an IOException.
            throw new Error(e);
        }
    }

    protected URLConnection openConnection(final java.net.URL u, final Proxy proxy)
    throws IOException {
        try {
            final java.net.URL url =  new java.net.URL(u, "", fSystemStreamHandler);
            final URLConnection urlC = url.openConnection(proxy);
            if (urlC instanceof HttpsURLConnection) {
                configure((HttpsURLConnection) urlC);
            }
            return urlC;
        } catch (MalformedURLException e) {
            throw new Error(e);
        }
    }
    
    private void configure(final HttpsURLConnection sslC) throws IOException {
        LOGGER.fine("Configuring SSLSocketFactory for HttpsURLConnection");
        // This is set before the caller connects, so the handshake uses the system-trust-store
        // factory and not the JVM default.
        sslC.setSSLSocketFactory(fSSLSocketFactory);
    }
    
}
