/*
 * Native side of com.mathworks.net.ssl.NativeSystemTrustStore. On Linux the system trust store is
 * OpenSSL's default CA file: the file named by the SSL_CERT_FILE variable where it is set, else
 * the file OpenSSL was built with. Its certificates are handed out one by one, DER encoded.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

#include <openssl/err.h>
#include <openssl/pem.h>
#include <openssl/x509.h>

typedef struct {
  FILE *file;
  X509 *next;
} TrustStore;

/* Reads the certificate that nativeNext returns next; NULL at the end of the file. */
static void readNext(TrustStore *store) {
  store->next = PEM_read_X509(store->file, NULL, NULL, NULL);
  if (store->next == NULL) {
    ERR_clear_error();
  }
}

JNIEXPORT jlong JNICALL Java_com_mathworks_net_ssl_NativeSystemTrustStore_nativeInit(
    JNIEnv *env, jclass cls) {
  const char *path = getenv(X509_get_default_cert_file_env());
  if (path == NULL) {
    path = X509_get_default_cert_file();
  }
  FILE *file = fopen(path, "r");
  if (file == NULL) {
    char message[4096];
    snprintf(message, sizeof(message), "Cannot open the system trust store %s", path);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/security/KeyStoreException"), message);
    return 0;
  }
  TrustStore *store = malloc(sizeof(TrustStore));
  store->file = file;
  readNext(store);
  return (jlong) (intptr_t) store;
}

JNIEXPORT jboolean JNICALL Java_com_mathworks_net_ssl_NativeSystemTrustStore_nativeHasNext(
    JNIEnv *env, jclass cls, jlong handle) {
  return ((TrustStore *) (intptr_t) handle)->next != NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_mathworks_net_ssl_NativeSystemTrustStore_nativeNext(
    JNIEnv *env, jclass cls, jlong handle) {
  TrustStore *store = (TrustStore *) (intptr_t) handle;
  unsigned char *der = NULL;
  const int length = i2d_X509(store->next, &der);
  jbyteArray bytes = NULL;
  if (length > 0) {
    bytes = (*env)->NewByteArray(env, length);
    if (bytes != NULL) {
      (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) der);
    }
    OPENSSL_free(der);
  }
  X509_free(store->next);
  readNext(store);
  return bytes;
}

JNIEXPORT void JNICALL Java_com_mathworks_net_ssl_NativeSystemTrustStore_nativeFree(
    JNIEnv *env, jclass cls, jlong handle) {
  TrustStore *store = (TrustStore *) (intptr_t) handle;
  X509_free(store->next);
  fclose(store->file);
  free(store);
}
