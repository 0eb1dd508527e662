/*
 * Carries only the user id whose profile is requested.
 */
package com.valsazo.qumeijie.network.request;

public class GetUserInfoRequest extends BaseRequest {
	public String user_id;
}
