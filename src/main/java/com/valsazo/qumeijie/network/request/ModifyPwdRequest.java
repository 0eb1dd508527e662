package com.valsazo.qumeijie.network.request;

/**
 * Goes to the same endpoint as ResetPwdRequest, with the old password instead of the SMS code.
 */
public class ModifyPwdRequest extends BaseRequest {

	public String login_id;
	 public String password;
	public String old_password;
}
