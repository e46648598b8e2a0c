package com.telrono.core.toolbox.io;

/**
 * Volley's byte[] pool under this package's name.
 */
public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

	/**
	 * @param sizeLimit the maximum size of the pool, in bytes
	 */
	public ByteArrayPool(int sizeLimit) {
		super(sizeLimit);
	}
}
