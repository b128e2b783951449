/*
 * Binds the proxy settings to tmw.* system properties, one per logical key; the factory registers
 * this class as the default for the http, https, ftp and combined keys, so these names apply
 * unless another class is registered.
 */
package com.mathworks.net.transport;

import java.util.Properties;

/**
 * @exclude
 */
final class DefaultTmwTCP extends AbstractTransportClientProperties
{
    private Properties propertyKeys = new Properties();

    DefaultTmwTCP()
    {
        propertyKeys.setProperty(proxyHostKey, "tmw" + ".proxyHost");
        propertyKeys.setProperty(proxyUserKey, "tmw" + ".proxyUser");
        propertyKeys.setProperty(proxyPasswordKey, "tmw" + ".proxyPassword");
        propertyKeys.setProperty(proxyPortKey, "tmw" + ".proxyPort");
        propertyKeys.setProperty(nonProxyHostsKey, "tmw" + ".nonProxyHosts");
    }

    @Override
    public Properties getProtocolProperties()
    {
        return propertyKeys;
    }
}
