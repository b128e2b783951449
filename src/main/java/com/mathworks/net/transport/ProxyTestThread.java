/*
 * Checks whether an HTTP request to a URL succeeds through the configured proxy: run opens the
 * connection with the proxy from the factory's http settings, sends no-cache headers and a
 * User-Agent, and records whether the response code is 200. The result is read through isSuccess
 * after run finishes, and failures are logged rather than thrown.
 */
package com.mathworks.net.transport;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

public class ProxyTestThread implements Runnable
{
    private final static String PROPERTIES_FILE = "com/mathworks/net/resources/RES_urlenv_generated_props.properties";
    private static final String RELEASE_PROPERTY = "releasefamily";
    private final static int TIMEOUT = 5000; // 5 seconds
    private final static Logger DEFAULT_LOGGER = Logger.getLogger("com.mathworks.net.transport"); // NOI18N
    private Logger logger = DEFAULT_LOGGER;

    private String urlString = "https://www.mathworks.com";
    private String userAgent;
    private boolean success;
    /**
     * Default User-Agent, which the constructor completes with the releasefamily value from a
     * bundled properties file.
     */
    private String matlabRelease = "MATLAB ";

    public ProxyTestThread()
    {
        //Try to use the properties file to identify the MATLAB release family
        final Properties props = new Properties();
        // If the resource is missing, getResourceAsStream returns null, props.load throws
        // NullPointerException, and the catch leaves the text at its initial value.
        try (final InputStream in = ProxyTestThread.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE))
        {
            props.load(in);
            matlabRelease += props.getProperty(RELEASE_PROPERTY);

        }
        catch (Exception e)
        {
            //We failed to identify the MATLAB release family so just go with the default.
        }
    }

    public ProxyTestThread(String proxyTestUrl, String userAgent)
    {
        // Chains through the userAgent constructor to the no-argument one, so the release text is
        // loaded before the URL is set.
        this(userAgent);
        this.urlString = proxyTestUrl;

    }

    public ProxyTestThread(String userAgent)
    {
        this();
        this.userAgent = userAgent;
    }

    public ProxyTestThread(Logger logger)
    {
        this();
        this.logger = logger;
    }

    public String getUrlString()
    {
        return urlString;
    }

    public void setUrlString(String proxyTestUrl)
    {
        this.urlString = proxyTestUrl;
    }

    @Override
    public void run()
    {
        try
        {
            // Creating the properties also replaces the factory's shared logger and, when enabled,
            // the JVM default Authenticator.
            MWTransportClientProperties props = MWTransportClientPropertiesFactory.create(MWTransportClientPropertiesFactory.httpProtocolKey, logger);

            URL mwCom = new URL(urlString);
            Proxy proxy = props.getProxy();
            HttpURLConnection connection = (HttpURLConnection)mwCom.openConnection(proxy != null ? proxy : Proxy.NO_PROXY);

            String password = props.getProxyPassword();
            String user = props.getProxyUser();
            // setDefaultUseCaches changes the default for URLConnections created later, not only
            // for this one.
            connection.setDefaultUseCaches(false);
            if (userAgent != null)
            {
                connection.setRequestProperty("User-Agent", userAgent); // NOI18N
            }
            else
            {
                connection.setRequestProperty("User-Agent", matlabRelease); // NOI18N
            }
            // ensure no caches
            connection.setRequestProperty("Cache-Control", "no-cache"); // NOI18N
            connection.setRequestProperty("Pragma", "no-cache"); // NOI18N
            // equalsIgnoreCase("") is false for null, so an unset user or password also passes
            // this check; a new empty authentication cache then replaces the JDK HTTP handler's
            // process-wide one.
            if (!"".equalsIgnoreCase(user) && !"".equalsIgnoreCase(password))
            {
                AuthCacheValue.setAuthCache(new AuthCacheImpl());
            }
            // Connect and read each wait up to 5000 ms before a timeout exception, which the catch
            // below logs.
            connection.setReadTimeout(TIMEOUT);
            connection.setConnectTimeout(TIMEOUT);

            final int responseCode = connection.getResponseCode();
            // Only 200 counts; any other status, for example 407 from a proxy refusing
            // credentials, leaves success false.
            success = responseCode == HttpURLConnection.HTTP_OK;
        }
        catch (Throwable e)
        {
            // all failures are logged
            if (logger == DEFAULT_LOGGER)
            {
                // Identity comparison: this message is used only when this object's logger is that
                // same default instance.
                logger.log(Level.SEVERE, "Errors must be handled by caller", e);
            }
            else
            {
                logger.log(Level.SEVERE, "", e);
            }
        }
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getClientString()
    {
        return userAgent;
    }

    public void setClientString(String clientString)
    {
        this.userAgent = clientString;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }
}
