// Stand-in for xUtils' HttpException: a request that failed (non-2xx status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}
}
