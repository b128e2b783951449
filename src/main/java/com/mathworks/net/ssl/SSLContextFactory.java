package com.mathworks.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Creates SSLContext instances using a KeyStore.Builder. */
public abstract class SSLContextFactory {
  private static final Logger LOGGER =
      Logger.getLogger("com.mathworks.net.ssl");

  /**
   * Returns an {@link SSLContextFactory} that builds {@link SSLContext} instances from the
   * specified {@link KeyStore.Builder}. The builder is not eagerly invoked. Each {@link
   * SSLContext} uses the {@link KeyStore} created by the builder. A newly created {@link
   * SSLContext} is returned on each call.
   */
  public static SSLContextFactory getInstance(final KeyStore.Builder trustStoreBuilder) {
    // Each call builds a fresh context and trust manager, and the builder is asked for a new
    // KeyStore each time, so changes in the trust store show up in later contexts.
    return new SSLContextFactory() {
      @Override
      public SSLContext getSSLContext() {
        try {
          LOGGER.fine("Creating new SSLContext");
          // Only TLS 1.2 is requested; this context does not negotiate other protocol versions.
          final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
          final TrustManagerFactory trustManagerFactory =
              TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
          trustManagerFactory.init(trustStoreBuilder.getKeyStore());
          // No key managers and the default SecureRandom: the context can check server
          // certificates but offers no client certificate.
          sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
          LOGGER.fine("Created new SSLContext");
          return sslContext;
        } catch (NoSuchAlgorithmException e) {
          // Checked security failures become Error, so callers are not forced to handle them, but
          // such a failure is usually not caught by ordinary exception handlers.
          throw new Error(e);
        } catch (GeneralSecurityException e) {
          throw new Error(e);
        }
      }
    };
  }

  /** Returns an {@link SSLContext} instance. */
  public abstract SSLContext getSSLContext();
}
