/*
 * File, stream and process helpers for copying, deleting, reading and closing. All public file
 * copies funnel into one private channel-based copy that closes both streams and both channels
 * when it finishes, so callers hand over ownership of any stream they pass in. readFully reads to
 * the end of input and closes the reader, streamToBytes demands an exact byte count, and
 * getSystemProperty runs getprop in a separate process.
 */
package com.telrono.core.toolbox;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * IO相关操作
 */
public class IOUtil {

	/**
	 * Swallows Error as well as Exception, so a failed close never propagates; null is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ignored) {
		} catch (Error ignored) {
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 *            File
	 * @param dst
	 *            File
	 * @return byte count of copied.
	 * @throws IOException
	 */
	public static long copy(File src, File dst) throws IOException {
		FileInputStream in = new FileInputStream(src);
		try {
			// The catch only matters when opening the output file or the copy fails; the input is
			// then closed here and the exception rethrown.
			return copy(in, new FileOutputStream(dst));
		} catch (IOException e) {
			closeQuietly(in);
			throw e;
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 *            File
	 * @param dst
	 *            FileOutputStream
	 * @return byte count of copied.
	 * @throws IOException
	 */
	public static long copy(File src, FileOutputStream dst) throws IOException {
		return copy(new FileInputStream(src), dst);
	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 *            FileInputStream
	 * @param dst
	 *            File
	 * @return byte count of copied.
	 * @throws IOException
	 */
	public static long copy(FileInputStream src, File dst) throws IOException {
		return copy(src, new FileOutputStream(dst));
	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 *            FileInputStream
	 * @param dst
	 *            FileOutputStream
	 * @return byte count of copied.
	 * @throws IOException
	 */
	private static long copy(FileInputStream src, FileOutputStream dst) throws IOException {
		FileChannel inChannel = src.getChannel();
		FileChannel outChannel = dst.getChannel();
		try {
			long size = inChannel.size();
			long pos = 0;
			while (pos < size) {
				// transferTo may move fewer bytes than asked, so the loop resumes at pos; a result
				// of 0 or less stops it, and the returned count can then be less than the source
				// size.
				long n = inChannel.transferTo(pos, size - pos, outChannel);
				if (n <= 0) {
					break;
				}
				pos += n;
			}
			return pos;
		} finally {
			IOUtil.closeQuietly(src);
			IOUtil.closeQuietly(dst);
			IOUtil.closeQuietly(inChannel);
			IOUtil.closeQuietly(outChannel);
		}
	}

	/**
	 * 删除文件夹下全部文件(文件夹会被保留)
	 * 
	 * @param dir
	 * @throws IOException
	 */
	public static void deleteContents(File dir) throws IOException {
		// listFiles returns null when dir is not a directory or cannot be read.
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("not a readable directory: " + dir);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subdirectories are emptied first because delete only succeeds on an empty
				// directory; a failure stops the walk and leaves earlier deletions in place.
				deleteContents(file);
			}
			if (!file.delete()) {
				throw new IOException("failed to delete file: " + file);
			}
		}
	}

	/**
	 * Returns a copy of all current elements.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getSnapshot(Collection<T> other) {
		int size = other.size();
		// Builds a separate list, so later changes to the source collection do not show in the
		// result.
		List<T> result = new ArrayList<T>(size);
		Iterator<?> it = other.iterator();
		while (it.hasNext()) {
		    result.add((T) it.next());
		}
		return result;
	}

    /**
     * Reads a system property.
     */
    @Nullable
    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        java.lang.Process process = null;
        try {
            // Runs getprop with the key and returns only the first line of output, or null on
            // IOException.
            process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            Log.e("fuckMi", "Unable to read sysprop " + key, e);
            return null;
        } finally {
            // The reader, the process's other streams and the process itself are released in every
            // case.
            closeQuietly(reader);
            if (process != null) {
                closeQuietly(process.getErrorStream());
                closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }
    }

	/**
	 * Returns the entire text of 'reader' as a String, and closes 'reader'.
	 */
	public static String readFully(Reader reader) throws IOException {
		try {
			StringWriter writer = new StringWriter();
			// Reads in 1024-char chunks until read returns -1.
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, count);
			}
			return writer.toString();
		} finally {
			reader.close();
		}
	}

	public static byte[] streamToBytes(InputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		int count;
		int pos = 0;
		// read may return fewer bytes than asked, so this loops until length bytes arrive or the
		// stream ends.
		while (pos < length && ((count = in.read(bytes, pos, length - pos)) != -1)) {
			pos += count;
		}
		// An early end of stream fails; e.g. length 10 with 6 bytes available throws "Expected 10
		// bytes, read 6 bytes". A length of 0 returns an empty array without reading.
		if (pos != length) {
			throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
		}
		return bytes;
	}

}
