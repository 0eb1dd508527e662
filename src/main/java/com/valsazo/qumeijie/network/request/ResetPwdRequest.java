package com.valsazo.qumeijie.network.request;

/**
 * Serializes to the same JSON shape as ModifyPwdRequest.
 */
public class ResetPwdRequest extends BaseRequest {

	public String login_id;
	public String password;
}
