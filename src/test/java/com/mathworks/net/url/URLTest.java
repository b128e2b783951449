/*
 * Checks that URL opens file and http URLs and rejects ftp as malformed. For https it checks that
 * URL trusts a certificate in the system trust store and refuses one outside it. Each server
 * listens on a free loopback port, answers every path with "hello", and is stopped in a finally
 * block.
 */
package com.mathworks.net.url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;

public class URLTest {

    /**
     * This one password opens both PKCS12 stores and the keys inside them.
     */
    private static final char[] PASSWORD = "password".toCharArray();

    @Test
    public void fileUrlReadsTheFile() throws Exception {
        final File file = File.createTempFile("url", ".bin");
        file.deleteOnExit();
        // The value 255 checks that bytes above 127 come back unchanged.
        final byte[] bytes = {0, 1, 2, (byte) 255};
        Files.write(file.toPath(), bytes);
        // toURI gives a file: URL string for the temporary file.
        try (InputStream in = new URL(file.toURI().toString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void httpUrlReadsTheServersBody() throws Exception {
        final HttpServer server = serve(HttpServer.create(loopback(), 0));
        try (InputStream in = new URL(address("http", server)).openStream()) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test(expected = MalformedURLException.class)
    public void unsupportedProtocolIsMalformed() throws Exception {
        // The exception comes from the constructor itself, before any connection is made.
        new URL("ftp://127.0.0.1/file");
    }

    /** The system trust store is trusted.pem: it holds trusted.p12's certificate. */
    @Test
    public void httpsUrlTrustsTheSystemTrustStore() throws Exception {
        // The certificate of trusted.p12 is in trusted.pem, so the handshake succeeds.
        final HttpsServer server = serve(httpsServer("/trusted.p12"));
        try {
            final HttpURLConnection connection =
                (HttpURLConnection) new URL(address("https", server)).openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("hello",
                new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test(expected = SSLHandshakeException.class)
    public void httpsUrlRefusesCertificatesOutsideTheSystemTrustStore() throws Exception {
        // The certificate of untrusted.p12 is not in the system store, so openStream fails during
        // the handshake.
        final HttpsServer server = serve(httpsServer("/untrusted.p12"));
        try {
            new URL(address("https", server)).openStream();
        } finally {
            server.stop(0);
        }
    }

    private static InetSocketAddress loopback() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    }

    private static String address(final String protocol, final HttpServer server) {
        return protocol + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The method is generic so that an HttpsServer passes through with its own type for the https
     * tests.
     */
    private static <T extends HttpServer> T serve(final T server) {
        server.createContext("/", exchange -> {
            final byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            // The length 5 is sent as Content-Length, so the client reads exactly "hello".
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static HttpsServer httpsServer(final String keyStoreResource) throws Exception {
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = URLTest.class.getResourceAsStream(keyStoreResource)) {
            keyStore.load(in, PASSWORD);
        }
        final KeyManagerFactory keyManagerFactory =
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The key password must match the one used to load the store, here the same PASSWORD.
        keyManagerFactory.init(keyStore, PASSWORD);
        final SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its certificate. The null trust
        // managers and random source leave the defaults.
        context.init(keyManagerFactory.getKeyManagers(), null, null);
        final HttpsServer server = HttpsServer.create(loopback(), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        return server;
    }
}
