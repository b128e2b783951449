package com.mathworks.net.transport;

import java.net.Proxy;

/**
 * The interface class for MWTransportClientProperties. For building with
 * MWTransportClient classes
 */
public interface MWTransportClientProperties
{
    // Basic Transport Client Properties
    public String getProxyHost();

    /**
     * In the shown implementations, null or "" clears the setting instead of storing an empty
     * value.
     */
    public void setProxyHost(String proxyHost);

    public String getNonProxyHosts();

    public void setNonProxyHosts(String nonProxyHosts);

    public String getProxyPort();

    public void setProxyPort(String portNumber);

    public String getProxyUser();

    public void setProxyUser(String user);

    public String getProxyPassword();

    public void setProxyPassword(String password);

    public Proxy getProxy();
}
