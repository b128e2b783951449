/*
 * Maps a protocol name to a stream handler. For https the JVM's internal https handler is wrapped
 * in HttpsURLStreamHandler, while http and file get the JVM's internal handlers directly. Any
 * other name, including null, raises MalformedURLException.
 */
package com.mathworks.net.url;

import java.net.MalformedURLException;
import java.net.URLStreamHandler;

class URLStreamHandlers {

    static URLStreamHandler forProtocol(final String protocol)
            throws MalformedURLException {
        if ("https".equals(protocol)) {
            return new HttpsURLStreamHandler(
                forName("sun.net.www.protocol.https.Handler")
            );


        } else if ("http".equals(protocol)) {
            return forName("sun.net.www.protocol.http.Handler");

        } else if ("file".equals(protocol)) {
            return forName("sun.net.www.protocol.file.Handler");

        } else {
            throw new MalformedURLException("Unknown protocol: " + protocol);
        }
    }

    private static URLStreamHandler forName(final String name)  {
        try {
            // Each call creates a new handler by class name through reflection, and any reflection
            // failure becomes an Error.
            return (URLStreamHandler) Class.forName(name).newInstance();

        } catch (ReflectiveOperationException e) {
            throw new Error(e);
        }
    }

}
