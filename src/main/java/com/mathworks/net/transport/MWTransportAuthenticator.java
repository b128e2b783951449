/*
 * Answers JVM authentication requests: proxy challenges get the configured proxy user and
 * password, and other requests fall back to the base Authenticator, which returns null.
 */
package com.mathworks.net.transport;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class MWTransportAuthenticator extends Authenticator
{
    private final MWTransportClientProperties fClientProperties;

    public MWTransportAuthenticator(MWTransportClientProperties clientProperties)
    {
        fClientProperties = clientProperties;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        return getRequestorType() == RequestorType.PROXY ? getPasswordAuthenticationForProxy() : super.getPasswordAuthentication();
    }

    private PasswordAuthentication getPasswordAuthenticationForProxy()
    {
        String proxyUser = fClientProperties.getProxyUser();

        // Without a proxy user the base answer is used; with a user but no password an empty
        // password is sent, since getProxyPassword maps null to an empty string.
        return (proxyUser != null ? new PasswordAuthentication(proxyUser, getProxyPassword().toCharArray()) : super.getPasswordAuthentication());
    }

    private String getProxyPassword()
    {
        String proxyPassword = fClientProperties.getProxyPassword();

        return (proxyPassword != null ? proxyPassword : "");
    }
}
