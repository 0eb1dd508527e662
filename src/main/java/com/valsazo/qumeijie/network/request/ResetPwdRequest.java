package com.valsazo.qumeijie.network.request;

/**
 * Goes to the same endpoint as ModifyPwdRequest, with the SMS code instead of the old password.
 */
public class ResetPwdRequest extends BaseRequest {

	public String login_id;
	public String password;
	public String code;
}
