/*
 * Response type whose data field is a single plain string, not a bean.
 */
package com.valsazo.qumeijie.network.response;

/**
 * 通配的返回体
 */
public class StringResponse extends BaseResponse {
	public String data;
}
