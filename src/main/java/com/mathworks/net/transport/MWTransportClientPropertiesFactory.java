/*
 * Resolves a protocol key to an MWTransportClientProperties class, first from registrations made
 * with setClientPropertiesClass and then from built-in defaults, instantiates it through its
 * no-argument constructor, and by default installs an MWTransportAuthenticator for the new object
 * as the JVM-wide default Authenticator. The logger, the registrations and the authenticator flag
 * are static, so changing them affects every later caller.
 */
package com.mathworks.net.transport;

import java.net.Authenticator;
import java.util.Hashtable;
import java.util.logging.Logger;

public class MWTransportClientPropertiesFactory
{
    public static final String httpProtocolKey = "http";
    public static final String httpsProtocolKey = "https";
    public static final String ftpProtocolKey = "ftp";

    private final static Logger DEFAULT_LOGGER = Logger.getLogger("com.mathworks.net.transport");
    private static Logger logger = DEFAULT_LOGGER;
    /**
     * Built-in table: every key, including the combined "http,https,ftp" one, maps to
     * DefaultTmwTCP, so without registrations all protocols use the tmw.* properties.
     */
    private static Hashtable<String, Class> defaults = new Hashtable<String, Class>();
    /**
     * Registrations take precedence over defaults; registering a class for a key replaces any
     * earlier registration for it.
     */
    private static Hashtable<String, Class> cache = new Hashtable<String, Class>();

    private static boolean setAsDefaultAuthenticatorEnabled = true;

    static
    {
        defaults.put(httpProtocolKey, DefaultTmwTCP.class);
        defaults.put(httpsProtocolKey, DefaultTmwTCP.class);
        defaults.put(ftpProtocolKey, DefaultTmwTCP.class);
        defaults.put(DefaultComboTCP.protocolKey, DefaultTmwTCP.class);
    }

    /**
     * Sets the class to use for the proxy properties
     *
     * @param protocol the protocol key the class is registered for
     * @param newClass an MWTransportClientProperties class
     */
    public static void setClientPropertiesClass(String protocol, Class newClass)
    {
        cache.put(protocol, newClass);
    }

    public static MWTransportClientProperties create(String protocol)
    {
        MWTransportClientProperties returnValue = null;
        Class found = cache.get(protocol);
        if (found == null)
        {
            found = defaults.get(protocol);
        }
        // A key in neither table, such as "smtp", yields a TransportClientPropertiesError for that
        // key instead of null.
        if (found == null)
        {
            return new TransportClientPropertiesError(protocol);
        }

        try
        {
            returnValue = (MWTransportClientProperties) found.newInstance();
        }
        catch (InstantiationException e)
        {
            return new TransportClientPropertiesError(protocol);
        }
        catch (IllegalAccessException e)
        {
            return new TransportClientPropertiesError(protocol);
        }

        // Each successful create replaces the default Authenticator, so proxy credentials come
        // from the most recently created object; the failure returns above leave it unchanged.
        setAsDefaultAuthenticatorIfEnabled(returnValue);

        return returnValue;
    }

    private static void setAsDefaultAuthenticatorIfEnabled(MWTransportClientProperties transportClientProperties)
    {
        if (setAsDefaultAuthenticatorEnabled)
        {
            MWTransportAuthenticator transportAuthenticator = new MWTransportAuthenticator(transportClientProperties);
    
            Authenticator.setDefault(transportAuthenticator);
        }
    }

    public static MWTransportClientProperties create()
    {
        return MWTransportClientPropertiesFactory.create(DefaultComboTCP.protocolKey);
    }

    public static MWTransportClientProperties create(String protocol, Logger logger)
    {
        // The given logger replaces the shared static one for all later callers, not only for this
        // call.
        MWTransportClientPropertiesFactory.setLogger(logger);
        return create(protocol);
    }

    public static Logger getLogger()
    {
        return logger;
    }

    public static void setLogger(Logger logger)
    {
        MWTransportClientPropertiesFactory.logger = logger;
    }

    public static void disableSetAsDefaultAuthenticator()
    {
        setAsDefaultAuthenticatorEnabled = false;
    }

    public static void enableSetAsDefaultAuthenticator()
    {
        setAsDefaultAuthenticatorEnabled = true;        
    }

}
