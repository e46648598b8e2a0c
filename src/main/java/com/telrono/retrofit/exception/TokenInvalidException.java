/*
 * Unchecked error with a fixed message for an invalid token.
 */
package com.telrono.retrofit.exception;

/**
 * token无效,需要重新获取
 */
public class TokenInvalidException extends RuntimeException {

	public TokenInvalidException() {
		super("token invalid");
	}
}
