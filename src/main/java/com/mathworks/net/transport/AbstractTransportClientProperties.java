/*
 * Maps five logical proxy settings (host, port, user, password, non-proxy hosts) onto JVM system
 * properties through a table each subclass supplies from getProtocolProperties, where one logical
 * key may name several comma-separated system properties. Setters write the value to every listed
 * property, or clear them all when it is null or empty. The single-value getters read only the
 * first listed name, and the map getters read all of them. getProxy builds an HTTP Proxy from the
 * host and port read this way, and testProxySettings hands a ProxyTestThread to a one-thread
 * executor.
 */
package com.mathworks.net.transport;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * @exclude
 */
abstract class AbstractTransportClientProperties implements MWTransportClientProperties
{
    /**
     * Logical keys looked up in the getProtocolProperties table; the values stored there are the
     * system property names that are actually read and written.
     */
    protected static final String proxyHostKey = "proxyHost";                // NOI18N
    protected static final String proxyUserKey = "proxyUser";                // NOI18N
    protected static final String proxyPasswordKey = "proxyPassword";        // NOI18N
    protected static final String proxyPortKey = "proxyPort";                // NOI18N
    protected static final String nonProxyHostsKey = "nonProxyHosts";        // NOI18N

    /**
     * Must return a table holding all five logical keys, each mapped to one or more
     * comma-separated system property names, which the getters and setters below split or cut.
     */
    public abstract Properties getProtocolProperties();

    @Override
    public Proxy getProxy()
    {
        // Returns null when no proxy host is set or when building the address throws, for example
        // for a port of 70000, which InetSocketAddress rejects as out of range.
        Proxy proxy = null;
        try
        {
            String proxyHost = getProxyHost();
            if (proxyHost != null)
            {
                int portNumber = getPortNumber();
                InetSocketAddress inetAddress = new InetSocketAddress(proxyHost, portNumber);
                proxy = new Proxy(Proxy.Type.HTTP, inetAddress);
            }
        }
        catch (Exception ignored)
        {
        }

        return proxy;
    }

    private int getPortNumber()
    {
        // A port that is unset or not a number falls back to 80, since Integer.parseInt throws
        // NumberFormatException for null as well as for text such as "abc".
        int portNumber = 80;
        try
        {
            portNumber = Integer.parseInt(getProxyPort());
        }
        catch (final NumberFormatException ignored)
        {
        }
        return portNumber;
    }

    @Override
    public String getNonProxyHosts()
    {
        return getProperty(nonProxyHostsKey);
    }

    @Override
    public String getProxyHost()
    {
        return getProperty(proxyHostKey);
    }

    @Override
    public String getProxyPassword()
    {
        return getProperty(proxyPasswordKey);
    }

    @Override
    public String getProxyPort()
    {
        return getProperty(proxyPortKey, true);
    }

    @Override
    public String getProxyUser()
    {
        return getProperty(proxyUserKey);
    }

    /**
     * Map getters return one entry per listed system property name, with null values for unset
     * ones, while the single-value getters above read only the first name.
     */
    public Map<String, String> getNonProxyHostsMap()
    {
        return getProperties(nonProxyHostsKey);
    }

    public Map<String, String> getProxyHostMap()
    {
        return getProperties(proxyHostKey);
    }

    public Map<String, String> getProxyPasswordMap()
    {
        return getProperties(proxyPasswordKey);
    }

    public Map<String, String> getProxyPortMap()
    {
        return getProperties(proxyPortKey);
    }

    public Map<String, String> getProxyUserMap()
    {
        return getProperties(proxyUserKey);
    }

    @Override
    public void setNonProxyHosts(final String value)
    {
        multiSetProperty(nonProxyHostsKey, value);
    }

    @Override
    public void setProxyHost(final String value)
    {
        multiSetProperty(proxyHostKey, value);
    }

    @Override
    public void setProxyPassword(final String value)
    {
        multiSetProperty(proxyPasswordKey, value);
    }

    @Override
    public void setProxyPort(final String value)
    {
        multiSetProperty(proxyPortKey, value);
    }

    @Override
    public void setProxyUser(final String value)
    {
        multiSetProperty(proxyUserKey, value);
    }

    /**
     * With the combined table, setProxyPort with a value sets http.proxyPort, https.proxyPort and
     * ftp.proxyPort alike, while null or an empty string clears all three, so a later getter
     * returns null.
     */
    protected void multiSetProperty(String propertyKey, String propertyValue)
    {
        Properties allPropertyKeys = getProtocolProperties();
        String systemPropertyKeyList = (String) allPropertyKeys.get(propertyKey);
        String[] systemPropertyKeys = systemPropertyKeyList.split(",");
        for (String systemPropertyKey : systemPropertyKeys)
        {
            if (propertyValue == null || "".equalsIgnoreCase(propertyValue))
            {
                System.clearProperty(systemPropertyKey);
            }
            else
            {
                System.setProperty(systemPropertyKey, propertyValue);
            }
        }
    }

    protected String getProperty(String propertyKey, boolean allowNull)
    {
        String returnValue = "";
        Properties allPropertyKeys = getProtocolProperties();
        String systemPropertyKey = (String) allPropertyKeys.get(propertyKey);
        // With several names listed, only the text before the first comma is used, so
        // "http.proxyHost,https.proxyHost" reads http.proxyHost.
        if (systemPropertyKey.contains(","))
        {
            systemPropertyKey = systemPropertyKey.substring(0, systemPropertyKey.indexOf(','));
        }
        String rawValue = System.getProperty(systemPropertyKey);
        // With allowNull false an unset property comes back as an empty string through
        // nonNullValue; every getter in this class passes true, so unset properties come back as
        // null.
        if (allowNull)
        {
            returnValue = rawValue;
        }
        else
        {
            returnValue = nonNullValue(rawValue);
        }
        return returnValue;
    }

    protected String getProperty(String propertyKey) {
        return getProperty(propertyKey,true);
    }

    protected HashMap<String,String> getProperties(String propertyKey)
    {
        Properties allPropertyKeys = getProtocolProperties();
        String systemPropertyKeyList = (String) allPropertyKeys.get(propertyKey);
        String[] systemPropertyKeys = systemPropertyKeyList.split(",");
        HashMap<String,String> returnTable = new HashMap<String,String>();
        for (String systemPropertyKey : systemPropertyKeys)
        {
            String rawValue = System.getProperty(systemPropertyKey);
            returnTable.put(systemPropertyKey, rawValue);
        }

        return returnTable;
    }

    private static String nonNullValue(String rawValue)
    {
        String returnValue = rawValue;
        if (returnValue == null)
        {
            returnValue = "";
        }
        return returnValue;
    }

    public void testProxySettings(Logger logger)
    {
        final Runnable proxyTestThread = new ProxyTestThread(logger);

        executeProxyTest(proxyTestThread);
    }

    /**
     * A null URL keeps the ProxyTestThread default address.
     */
    public void testProxySettings(String urlToTest, Logger logger)
    {
        final ProxyTestThread proxyTestThread = new ProxyTestThread(logger);
        if (urlToTest != null)
        {
            proxyTestThread.setUrlString(urlToTest);
        }

        executeProxyTest(proxyTestThread);
    }

    private static void executeProxyTest(Runnable proxyTestThread)
    {
        // Returns at once without the test's result; shutdown lets the queued test run to
        // completion on the executor's single thread, after which that thread ends.
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(proxyTestThread);
        es.shutdown();
    }
}
