/*
 * A business error reported by the API, carrying its status code alongside the message.
 */
package com.telrono.retrofit.exception;

/**
 * 接口返回的业务错误,code为接口给出的状态码
 */
public class ApiException extends RuntimeException {

	private final int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int code() {
		return code;
	}
}
