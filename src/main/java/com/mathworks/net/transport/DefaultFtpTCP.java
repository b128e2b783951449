/*
 * Binds the proxy settings to the FTP system properties only, ftp.proxyHost, ftp.proxyPort and so
 * on, so reads and writes touch just those names.
 */
package com.mathworks.net.transport;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * @exclude
 */
final class DefaultFtpTCP extends AbstractTransportClientProperties
{
    private Properties propertyKeys = new Properties();

    DefaultFtpTCP()
    {
        // Each logical key maps to exactly one name, so no comma splitting or multi-property
        // writes happen.
        propertyKeys.setProperty(proxyHostKey, MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyHost");
        propertyKeys.setProperty(proxyUserKey, MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyUser");
        propertyKeys.setProperty(proxyPasswordKey, MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyPassword");
        propertyKeys.setProperty(proxyPortKey, MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyPort");
        propertyKeys.setProperty(nonProxyHostsKey, MWTransportClientPropertiesFactory.ftpProtocolKey + ".nonProxyHosts");
    }

    @Override
    public Properties getProtocolProperties()
    {
        return propertyKeys;
    }

    @Override
    public void testProxySettings(Logger logger)
    {
        // Tests the proxy against an ftp URL instead of the base class's default address.
        String urlToTest = "ftp://ftp.mathworks.com/";
        testProxySettings(urlToTest, logger);
    }
}
