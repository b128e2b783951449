/*
 * Runs a loopback HTTP server that acts as a proxy: it demands Basic credentials for absolute-URI
 * requests and answers other requests directly. The tests then check that ProxyTestThread succeeds
 * or fails depending on the stored password, or with no proxy at all. Proxied targets use a port
 * with nothing listening, so only the proxy can answer. Settings are global and are cleared after
 * each test. capture is also used by the factory test to collect log records.
 */
package com.mathworks.net.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProxyTestThreadTest
{
    /**
     * The header value for user "user" and password "secret" is the word Basic, a space, then the
     * Base64 of "user:secret".
     */
    private static final String CREDENTIALS = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));

    private HttpServer server;
    /**
     * This field is written on the server's handler thread and read on the test thread, hence
     * volatile.
     */
    private volatile String userAgent;

    /**
     * A proxy on loopback: a request for an absolute URL must carry the right Proxy-Authorization;
     * any other request is answered directly.
     */
    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port, and the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A client going through a proxy sends the absolute URL in its request line, while a
            // direct client sends only the path. That difference tells the two apart.
            boolean proxied = exchange.getRequestURI().isAbsolute();
            if (proxied && !CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization")))
            {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
                // A 407 with a Proxy-Authenticate challenge asks the client to retry with
                // credentials. The -1 means no body.
                exchange.sendResponseHeaders(407, -1);
            }
            else
            {
                // Only requests that get a 200 record their User-Agent.
                userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServerAndClearSettings()
    {
        server.stop(0);
        // The proxy settings are global, so they are cleared here to make the next test start with
        // no proxy.
        MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create();
        properties.setProxyHost("");
        properties.setProxyPort("");
        properties.setProxyUser("");
        properties.setProxyPassword("");
    }

    @Test
    public void proxyAnswersWithTheStoredCredentials() throws Exception
    {
        assertTrue(runThroughProxy("secret"));
        assertNotNull(userAgent);
        // The proxied request must carry a User-Agent of "MATLAB", a space and a digit. The value
        // is passed as the failure message.
        assertTrue(userAgent, userAgent.matches("MATLAB \\d.*"));
    }

    @Test
    public void wrongProxyPasswordFails() throws Exception
    {
        // With the wrong password the proxy keeps answering 407, so the thread reports failure.
        assertFalse(runThroughProxy("wrong"));
    }

    @Test
    public void noProxyConnectsDirectly()
    {
        ProxyTestThread thread = new ProxyTestThread();
        // With no proxy set, the thread sends a path-only request straight to the server, which
        // answers 200.
        thread.setUrlString("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        thread.run();
        assertTrue(thread.isSuccess());
    }

    @Test
    public void testProxySettingsLogsARefusedConnection() throws Exception
    {
        Logger logger = Logger.getAnonymousLogger();
        BlockingQueue<LogRecord> records = capture(logger);
        AbstractTransportClientProperties properties = (AbstractTransportClientProperties) MWTransportClientPropertiesFactory.create();
        // Nothing listens on the target port, so the connection is refused. The record may arrive
        // later, so poll waits up to 30 seconds, and null means nothing was logged in that time.
        properties.testProxySettings("http://127.0.0.1:" + closedPort() + "/", logger);
        LogRecord record = records.poll(30, TimeUnit.SECONDS);
        assertNotNull(record);
        assertEquals(Level.SEVERE, record.getLevel());
    }

    private boolean runThroughProxy(String password) throws Exception
    {
        MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create();
        properties.setProxyHost("127.0.0.1");
        properties.setProxyPort(Integer.toString(server.getAddress().getPort()));
        properties.setProxyUser("user");
        properties.setProxyPassword(password);
        // Nothing listens at the target, so only the proxy can answer.
        ProxyTestThread thread = new ProxyTestThread();
        thread.setUrlString("http://127.0.0.1:" + closedPort() + "/");
        // run() is called on this thread, so the result is ready when isSuccess is read.
        thread.run();
        return thread.isSuccess();
    }

    private static int closedPort() throws Exception
    {
        // Binding to port 0 takes a free port. Closing the socket on return leaves that port with
        // nothing listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            return socket.getLocalPort();
        }
    }

    static BlockingQueue<LogRecord> capture(Logger logger)
    {
        BlockingQueue<LogRecord> records = new LinkedBlockingQueue<LogRecord>();
        // Keeps records away from parent handlers such as the console. The handler queues every
        // record for the test to inspect.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler()
        {
            @Override
            public void publish(LogRecord record)
            {
                records.add(record);
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        });
        return records;
    }
}
