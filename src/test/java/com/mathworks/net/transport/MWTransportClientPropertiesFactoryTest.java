/*
 * Checks the properties objects the factory makes. The default one keeps host and port in the
 * tmw.proxy* system properties. One registered under a name writes the host for several protocols.
 * An unknown protocol logs an error and makes getProxy throw. Each test clears what it set in a
 * finally block, because system properties outlive the test.
 */
package com.mathworks.net.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class MWTransportClientPropertiesFactoryTest
{
    @Test
    public void defaultSettingsAreTheTmwSystemProperties()
    {
        MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create();
        properties.setProxyHost("localhost");
        properties.setProxyPort("3128");
        properties.setProxyUser("user");
        properties.setProxyPassword("secret");
        properties.setNonProxyHosts("*.local");
        try
        {
            // Host and port are read back from the JVM system properties rather than from the
            // object, which shows the setters write them globally.
            assertEquals("localhost", System.getProperty("tmw.proxyHost"));
            assertEquals("3128", System.getProperty("tmw.proxyPort"));
            assertEquals("user", properties.getProxyUser());
            assertEquals("secret", properties.getProxyPassword());
            assertEquals("*.local", properties.getNonProxyHosts());
            // The proxy is an HTTP one at the stored host, with the port string parsed to 3128.
            assertEquals(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 3128)), properties.getProxy());

            // A port that does not parse as a number falls back to 80.
            properties.setProxyPort("abc");
            assertEquals(80, ((InetSocketAddress) properties.getProxy().address()).getPort());
            // An empty string removes the property instead of storing it, and getProxy still uses
            // port 80.
            properties.setProxyPort("");
            assertNull(System.getProperty("tmw.proxyPort"));
            assertEquals(80, ((InetSocketAddress) properties.getProxy().address()).getPort());
        }
        finally
        {
            // Empty strings clear each setting. Afterwards the host reads as null and getProxy
            // returns null.
            properties.setProxyHost("");
            properties.setProxyUser("");
            properties.setProxyPassword("");
            properties.setNonProxyHosts("");
        }
        assertNull(properties.getProxyHost());
        assertNull(properties.getProxy());
    }

    @Test
    public void registeredComboClassWritesEveryProtocolAndReadsHttp()
    {
        // create("all") then builds an instance of the class registered under that name.
        MWTransportClientPropertiesFactory.setClientPropertiesClass("all", DefaultComboTCP.class);
        MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("all");
        properties.setProxyHost("localhost");
        try
        {
            assertEquals("localhost", System.getProperty("http.proxyHost"));
            assertEquals("localhost", System.getProperty("https.proxyHost"));
            assertEquals("localhost", System.getProperty("ftp.proxyHost"));
            // Changing https.proxyHost directly does not change getProxyHost, which reads the http
            // property.
            System.setProperty("https.proxyHost", "elsewhere");
            assertEquals("localhost", properties.getProxyHost());
        }
        finally
        {
            properties.setProxyHost("");
        }
        // Clearing through the object also removes the https property, including the value set
        // directly above.
        assertNull(System.getProperty("https.proxyHost"));
    }

    @Test
    public void unknownProtocolGivesAnErrorThatLogsToTheGivenLogger()
    {
        Logger logger = Logger.getAnonymousLogger();
        BlockingQueue<LogRecord> records = ProxyTestThreadTest.capture(logger);
        // Creating properties for "gopher" succeeds. The failure shows up later, when setProxyHost
        // logs a SEVERE record and getProxy throws.
        MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("gopher", logger);
        try
        {
            properties.setProxyHost("localhost");
            LogRecord record = records.remove();
            assertEquals(Level.SEVERE, record.getLevel());
            assertEquals("Unsupported protocol gopher", record.getMessage());
            try
            {
                properties.getProxy();
                fail();
            }
            catch (UnsupportedOperationException expected)
            {
            }
            // Only the record from setProxyHost was logged, so getProxy throws without logging.
            assertEquals(1, records.size());
        }
        finally
        {
            // Resets the factory's logger to the package logger so that the anonymous logger given
            // to create does not carry into later tests.
            MWTransportClientPropertiesFactory.setLogger(Logger.getLogger("com.mathworks.net.transport"));
        }
    }
}
