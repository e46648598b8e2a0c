package com.telrono.core.toolbox.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * {@link ByteArrayOutputStream} implementation that pools and uses {@link ByteArrayPool}.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream
{

	// Floor for every buffer taken from the pool, so even a requested size of 0 or below starts
	// with 256 bytes.
	private static final int DEFAULT_SIZE = 256;

	private final ByteArrayPool mPool;

	/**
	 * Construct a new {@link PoolingByteArrayOutputStream} object.
	 *
	 * @param pool The {@link ByteArrayPool} to allocate buffer from.
	 */
	public PoolingByteArrayOutputStream(
			ByteArrayPool pool
	)
	{
		this(pool, DEFAULT_SIZE);
	}

	/**
	 * Construct a new {@link PoolingByteArrayOutputStream} object.
	 *
	 * @param pool The {@link ByteArrayPool} to allocate buffer from.
	 * @param size The minimum size to initialize the buffer with.
	 */
	public PoolingByteArrayOutputStream(
			ByteArrayPool pool,
			int size
	)
	{
		mPool = pool;
		// The buffer comes from the pool, not from the superclass, so it can be handed back when
		// the stream is closed.
		buf = pool.getBuf(Math.max(size, DEFAULT_SIZE));
	}

	/**
	 * Expand the buffer to a new size.
	 *
	 * @param i The number of bytes we need the buffer to expand to accommodate.
	 */
	private void expand(int i)
	{
		/* Can the buffer handle @i more bytes, if not expand it */
		if (count + i <= buf.length)
		{
			return;
		}
		// Asks for twice the needed size so that a run of small writes does not go back to the
		// pool each time. For example, count 200 plus 100 more bytes asks for 600.
		byte[] newBuffer = mPool.getBuf((count + i) * 2);
		System.arraycopy(buf, 0, newBuffer, 0, count);
		// The old buffer goes back to the pool only after its bytes have been copied out.
		mPool.returnBuf(buf);
		buf = newBuffer;
	}

	@Override
	public void close() throws IOException
	{
		mPool.returnBuf(buf);
		buf = null;
		super.close();
	}

	@Override
	public void finalize()
	{
		mPool.returnBuf(buf);
	}

	@Override
	public synchronized void write(int oneByte)
	{
		// Growing first means super.write always finds enough room and never replaces buf with an
		// array from outside the pool.
		expand(1);
		super.write(oneByte);
	}

	@Override
	public synchronized void write(
			byte[] buffer,
			int offset,
			int len
	)
	{
		expand(len);
		super.write(buffer, offset, len);
	}

}
