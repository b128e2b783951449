package com.mathworks.net.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URLConnection;

/**
 * This is a replacement for the standard URL class offered by the
 * JVM.  It provides a "boundary" implementation in the event that the
 * underlying JVM supports any protocols that this library fails to
 * provide.
 * <br><br>
 * Note that one major difference between this class and the JVM-offered
 * URL class is that this URL class does not provide full representation
 * of the URL provided to it.
 */
public class URL {

    private final java.net.URL fURL;

    /**
     * Create a URL wrapper using an existing java.net.URL object
     *
     * @param url  java.net.URL to wrap.
     * @throws Error in the case that the URL's protocol is not supported.
     */
    public URL(final java.net.URL url)  {
        // Copies the URL with an empty spec but binds it to this library's handler, so connections
        // never use the JVM's default handler.
        try {
            fURL = new java.net.URL(
                url,
                "",
                URLStreamHandlers.forProtocol(url.getProtocol())
            );
        } catch (MalformedURLException e) {
            // An unsupported protocol shows up as MalformedURLException and becomes an Error, as
            // documented above.
            throw new Error(e);
        }
    }

    /**
     * Create a URL wrapper using a URL string
     *
     * @param url A string representation of the URL to wrap.
     * @throws MalformedURLException in the case the URL string is invalid
     */
    public URL (final String url) throws MalformedURLException {
        // The string is parsed twice: once with the JVM's handlers only to read the protocol, then
        // again with the chosen handler. Either parse can throw MalformedURLException.
        fURL =  new java.net.URL(null, url, URLStreamHandlers.forProtocol(new java.net.URL(url).getProtocol()));
    }

    /**
     * Open a connection to the specific URL.
     */
    public URLConnection openConnection() throws IOException {
        return fURL.openConnection();
    }

    public URLConnection openConnection(final Proxy proxy) throws IOException {
        return fURL.openConnection(proxy);
    }

    public InputStream openStream() throws IOException {
        return openConnection().getInputStream();
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs instanceof URL) {
            final URL url = (URL) rhs;
            // Equality and hashing go to java.net.URL, which may resolve host names.
            return fURL.equals(url.fURL);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return fURL.hashCode();
    }

    public java.net.URL toJavaNetURL() {
        // Returns the wrapped instance itself, still bound to this library's handler.
        return fURL;
    }
}
