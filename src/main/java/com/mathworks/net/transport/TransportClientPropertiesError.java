/*
 * Implements the transport client properties interface, but every getter and setter only logs a
 * SEVERE "Unsupported protocol" record. The record names the stored protocol and carries a new
 * Exception that holds the caller's stack. After logging, the string getters return empty strings
 * and getProxy throws UnsupportedOperationException. The logger defaults to the factory's logger
 * and can be swapped with setLogger.
 */
package com.mathworks.net.transport;

import java.net.Proxy;
import java.util.logging.Level;
import java.util.logging.Logger;

final class TransportClientPropertiesError extends RuntimeException
    implements  MWTransportClientProperties {
    
    private Logger logger = MWTransportClientPropertiesFactory.getLogger();
    /**
     * Stays null after the no-argument constructor until setProtocol runs, so complain would then
     * log "Unsupported protocol null".
     */
    private String protocol;

    public TransportClientPropertiesError() {
    }

    public TransportClientPropertiesError(final String protocol) {
        this.protocol = protocol;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    public String getNonProxyHosts()  {
        complain(); return "";
    }
    
    public String getProxyHost()  {
        complain(); return "";
    }

    public String getProxyPassword()  {
        complain(); return "";
    }

    public String getProxyPort() {
        complain(); return "";
    }

    public String getProxyUser() {
        complain(); return "";
    }

    public void setNonProxyHosts(String nonProxyHosts) {
        complain();
    }

    public void setProxyHost(String proxyHost) {
        complain();
    }

    public void setProxyPassword(String proxyPassword) {
        complain();
    }

    public Proxy getProxy() {
        // There is no Proxy value to return, so after logging this throws instead of returning.
        complain(); throw new UnsupportedOperationException();
    }

    public void setProxyPort(String proxyPort) {
        complain(); 
    }

    public void setProxyUser(String proxyUser) {
        complain(); 
    }
    
    protected void complain() {
        // The new Exception is never thrown; it is attached only so the log record shows the stack
        // of the caller.
        logger.log(
            Level.SEVERE, 
            "Unsupported protocol " + protocol, 
            new Exception()
        );
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(final Logger logger) {
        this.logger = logger;
    }
}
