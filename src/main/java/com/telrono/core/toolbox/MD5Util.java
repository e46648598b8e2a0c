/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the digest as lowercase hex.
 */
package com.telrono.core.toolbox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

	private MD5Util() {
	}

	/**
	 * @return 32位小写十六进制的MD5值
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// & 0xff drops the sign, so a byte of -1 prints as ff, and %02x pads a value such
				// as 0x0a to 0a.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
