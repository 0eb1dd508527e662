package com.valsazo.qumeijie.network.request;

/**
 * Identical fields to ResetPwdRequest; only the class name separates the two.
 */
public class ModifyPwdRequest extends BaseRequest {

	public String login_id;
	 public String password;
}
