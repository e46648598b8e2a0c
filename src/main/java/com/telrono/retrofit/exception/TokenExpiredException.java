/*
 * Unchecked error with a fixed message for an expired token.
 */
package com.telrono.retrofit.exception;

/**
 * token已过期,需要重新获取
 */
public class TokenExpiredException extends RuntimeException {

	public TokenExpiredException() {
		super("token expired");
	}
}
