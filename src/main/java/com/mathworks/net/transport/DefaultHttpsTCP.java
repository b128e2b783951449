/*
 * Binds the proxy settings to the https.* system properties, one name per logical key, so a setter
 * changes only the HTTPS values.
 */
package com.mathworks.net.transport;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * @exclude
 */
final class DefaultHttpsTCP extends AbstractTransportClientProperties
{
    private Properties propertyKeys = new Properties();

    DefaultHttpsTCP()
    {
        propertyKeys.setProperty(proxyHostKey, MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyHost");
        propertyKeys.setProperty(proxyUserKey, MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyUser");
        propertyKeys.setProperty(proxyPasswordKey, MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyPassword");
        propertyKeys.setProperty(proxyPortKey, MWTransportClientPropertiesFactory.httpsProtocolKey + ".proxyPort");
        propertyKeys.setProperty(nonProxyHostsKey, MWTransportClientPropertiesFactory.httpsProtocolKey + ".nonProxyHosts");
    }

    @Override
    public Properties getProtocolProperties()
    {
        return propertyKeys;
    }

    @Override
    public void testProxySettings(Logger logger)
    {
        // Uses the same login page as the combined set rather than the default address; the test
        // thread reads its proxy from the factory's http entry, not from this object.
        String urlToTest = "https://www.mathworks.com/accesslogin/login.do?uri=https://www.mathworks.com/index.html";
        testProxySettings(urlToTest, logger);
    }
}
