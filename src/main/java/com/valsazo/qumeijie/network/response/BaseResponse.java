/*
 * Status and description fields inherited by the typed response classes below.
 */
package com.valsazo.qumeijie.network.response;

public class BaseResponse {
	public String status; // 返回码
	/**
	 * Text that accompanies the status.
	 */
	public String desc;
}
