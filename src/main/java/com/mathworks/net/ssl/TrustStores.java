package com.mathworks.net.ssl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

/** Provides wrapper classes for {@link KeyStore} instances. */
public final class TrustStores {
  private static final Logger LOGGER =
      Logger.getLogger("com.mathworks.net.ssl");

  private TrustStores() {}

  /**
   * Returns a new {@link KeyStore.Builder} that builds all {@link KeyStore} from the system {@link
   * KeyStore} everytime {@link KeyStore.Builder#getKeyStore()} is called.
   */
  public static KeyStore.Builder getSystemTrustStoreBuilder() {
    return new FromSystemBuilder();
  }

  /**
   * Returns the system {@link KeyStore}, this method is equivalent to {@code
   * getSystemTrustStoreBuilder().getKeyStore()}.
   *
   * @throws KeyStoreException On native query error.
   */
  public static KeyStore getSystemTrustStore() throws KeyStoreException {
    return getSystemTrustStoreBuilder().getKeyStore();
  }

  /**
   * Returns a new {@link KeyStore.Builder} that builds all {@link KeyStore} from the Java Runtime
   * Environment (JRE) {@link KeyStore} located at [JRE_HOME]/lib/security/cacerts.
   *
   * <p>This method throws {@link IllegalArgumentException} if the JRE {@link KeyStore} file does
   * not exist.
   */
  public static KeyStore.Builder getJRETrustStoreBuilder() {
    final File file =
        Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts").toFile();
    // The null password makes the store load without an integrity check. The file's existence is
    // tested when the builder is created, which is why a missing cacerts file fails here rather
    // than in getKeyStore.
    return KeyStore.Builder.newInstance(
        "JKS", Security.getProvider("SUN"), file, new KeyStore.PasswordProtection(null));
  }

  /**
   * Returns the JRE {@link KeyStore}, this method is equivalent to {@code
   * getJRETrustStoreBuilder().getKeyStore()}.
   *
   * @throws KeyStoreException If the store cannot be loaded.
   */
  public static KeyStore getJRETrustStore() throws KeyStoreException {
    return getJRETrustStoreBuilder().getKeyStore();
  }

  /** Implements a builder that builds instances of {@link KeyStore} from the system KeyStore. */
  private static class FromSystemBuilder extends KeyStore.Builder {
    @Override
    public KeyStore getKeyStore() throws KeyStoreException {
      // try-with-resources frees the native handle on every path, including when an exception
      // escapes the loop.
      try (final NativeSystemTrustStore store = new NativeSystemTrustStore()) {
        final KeyStore keyStore = emptyKeyStore();
        final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        for (final byte[] encodedCertificate : store) {
          try {
            // A null entry from native code is skipped instead of failing the whole store.
            if (encodedCertificate != null) {
              final X509Certificate certificate =
                  (X509Certificate)
                      certificateFactory.generateCertificate(
                          new ByteArrayInputStream(encodedCertificate));
              // The alias is the issuer name with the serial number, which together name one
              // certificate, so certificates sharing an issuer are all kept.
              keyStore.setCertificateEntry(
                  certificate.getIssuerX500Principal().getName()
                      + " "
                      + certificate.getSerialNumber(),
                  certificate);
            }
          } catch (CertificateException exception) {
            // One unparseable certificate is logged and skipped; the rest of the store still
            // loads.
            LOGGER.fine("Failed to import certificate: " + exception.getMessage());
          }
        }
        return keyStore;
      } catch (CertificateException e) {
        // Only failure to obtain the X.509 factory reaches here, since per-certificate errors are
        // caught inside the loop.
        throw new KeyStoreException(e);
      }
    }

    @Override
    public KeyStore.ProtectionParameter getProtectionParameter(final String s) {
      return new KeyStore.PasswordProtection(null);
    }
  }

  /** Returns an empty {@link KeyStore} instance. */
  private static KeyStore emptyKeyStore() {
    try {
      final KeyStore keyStore = KeyStore.getInstance("JKS");
      // Loading with a null stream is what sets up an empty, usable keystore; without it
      // setCertificateEntry throws.
      keyStore.load(null, null);
      return keyStore;
    } catch (CertificateException | KeyStoreException | IOException | NoSuchAlgorithmException e) {
      throw new Error(e);
    }
  }
}
