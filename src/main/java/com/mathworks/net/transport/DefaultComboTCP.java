/*
 * Proxy settings shared across HTTP, HTTPS and FTP: each logical key maps to the three
 * per-protocol system property names, so a setter writes all three while a single-value getter
 * reads only the http one.
 */
package com.mathworks.net.transport;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * @exclude
 */
final class DefaultComboTCP extends AbstractTransportClientProperties
{
    /**
     * The factory's lookup key for this combined set, "http,https,ftp"; the factory's no-argument
     * create uses it.
     */
    static String protocolKey = MWTransportClientPropertiesFactory.httpProtocolKey + "," + MWTransportClientPropertiesFactory.httpsProtocolKey + "," + MWTransportClientPropertiesFactory.ftpProtocolKey;

    private Properties propertyKeys = new Properties();

    DefaultComboTCP()
    {
        // Order matters: the http name is listed first, and the base class getters read only that
        // first name.
        propertyKeys.setProperty(proxyHostKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyHost," + MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyHost," + MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyHost");
        propertyKeys.setProperty(proxyUserKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyUser," + MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyUser," + MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyUser");
        propertyKeys.setProperty(proxyPasswordKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyPassword," + MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyPassword," + MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyPassword");
        propertyKeys.setProperty(proxyPortKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".proxyPort," + MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyPort," + MWTransportClientPropertiesFactory.ftpProtocolKey + ".proxyPort");
        propertyKeys.setProperty(nonProxyHostsKey, MWTransportClientPropertiesFactory.httpProtocolKey + ".nonProxyHosts," + MWTransportClientPropertiesFactory.httpsProtocolKey + ".nonProxyHosts," + MWTransportClientPropertiesFactory.ftpProtocolKey + ".nonProxyHosts");
    }

    @Override
    public Properties getProtocolProperties()
    {
        return propertyKeys;
    }

    @Override
    public void testProxySettings(Logger logger)
    {
        // Overrides the base test, which would use the ProxyTestThread default address, with a
        // login page over HTTPS; success still needs an HTTP 200 response.
        String urlToTest = "https://www.mathworks.com/accesslogin/login.do?uri=https://www.mathworks.com/index.html";
        testProxySettings(urlToTest, logger);
    }

}
