package com.mathworks.net.ssl;

import java.util.Iterator;

/** Provides access to the native system TrustStore. */
@SuppressWarnings("try")
class NativeSystemTrustStore implements Iterable<byte[]>, AutoCloseable {
  static {
    // The native methods below fail with UnsatisfiedLinkError unless this library is loaded before
    // the class is used.
    System.loadLibrary("nativenet");
  }

  @Override
  public Iterator<byte[]> iterator() {
    // Each iterator reads the same native handle, so a second iteration or two iterators at once
    // share one position rather than starting over.
    return new Iterator<byte[]>() {

      @Override
      public boolean hasNext() {
        return nativeHasNext(fHandle);
      }

      @Override
      public byte[] next() {
        return nativeNext(fHandle);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public void close() {
    // The handle is freed exactly once per close; using the iterator after close, or closing
    // twice, passes a freed handle to native code.
    nativeFree(fHandle);
  }

  /**
   * Assigned when the object is built, so each instance opens its own native store and must be
   * closed to release it.
   */
  private final long fHandle = nativeInit();

  /**
   * Initializes access to the native trust store. You must call {@link
   * #nativeFree(long)} after you are done using it.
   */
  private static native long nativeInit();

  /**
   * Returns `true` if the native certificate store handle points to a certificate.
   */
  private static native boolean nativeHasNext(final long handle);

  /**
   * Obtain the next certificate in the store.
   *
   * @return The byte encoded representation of the next X509 certificate.
   */
  private static native byte[] nativeNext(final long handle);

  /**
   * Frees the native trust store.
   *
   * @param handle A handle to the NativeTrustStore to be freed.
   */
  private static native void nativeFree(final long handle);
}
