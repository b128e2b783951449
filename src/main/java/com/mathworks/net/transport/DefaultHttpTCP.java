/*
 * Binds the proxy settings to the http.* system properties, one name per logical key, and keeps
 * the base proxy test, which uses the ProxyTestThread default address.
 */
package com.mathworks.net.transport;

import java.util.Properties;

/**
 * @exclude
 */
class DefaultHttpTCP extends AbstractTransportClientProperties
{
    private Properties propertyKeys = new Properties();

    DefaultHttpTCP()
    {
        // Single names here mean setters change only the HTTP properties, leaving https.* and
        // ftp.* as they are.
        propertyKeys.setProperty(proxyHostKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyHost");
        propertyKeys.setProperty(proxyUserKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyUser");
        propertyKeys.setProperty(proxyPasswordKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyPassword");
        propertyKeys.setProperty(proxyPortKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyPort");
        propertyKeys.setProperty(nonProxyHostsKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".nonProxyHosts");
    }

    @Override
    public Properties getProtocolProperties()
    {
        return propertyKeys;
    }
}
