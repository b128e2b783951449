/*
 * Checks that the JRE trust store is not empty and yields a TLSv1.2 context. Also checks that the
 * system trust store loads every certificate from the PEM bundle named by the test environment.
 */
package com.mathworks.net.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import org.junit.Test;

public class TrustStoresTest {
  @Test
  public void jreTrustStoreGivesTls12Context() throws Exception {
    assertTrue(TrustStores.getJRETrustStore().size() > 0);
    // The context built from the JRE store's builder must report TLSv1.2 as its protocol.
    assertEquals(
        "TLSv1.2",
        SSLContextFactory.getInstance(TrustStores.getJRETrustStoreBuilder())
            .getSSLContext()
            .getProtocol());
  }

  /** The test JVM's SSL_CERT_FILE names trusted.pem: two certificates with one issuer. */
  @Test
  public void systemTrustStoreHoldsEveryCertificateOfTheBundle() throws Exception {
    final Collection<? extends Certificate> bundle;
    try (InputStream in = getClass().getResourceAsStream("/trusted.pem")) {
      bundle = CertificateFactory.getInstance("X.509").generateCertificates(in);
    }
    final KeyStore store = TrustStores.getSystemTrustStore();
    // Both sizes are two and every certificate has an alias. Together these show that the two
    // certificates sharing one issuer each got their own entry.
    assertEquals(2, bundle.size());
    assertEquals(2, store.size());
    for (final Certificate certificate : bundle) {
      // getCertificateAlias returns null for a certificate that is not in the store.
      assertNotNull(store.getCertificateAlias(certificate));
    }
  }
}
