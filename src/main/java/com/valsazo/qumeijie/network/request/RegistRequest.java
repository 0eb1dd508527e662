package com.valsazo.qumeijie.network.request;

/**
 * Carries share_id and the SMS code as well as login fields. A null share_id omits that key.
 */
public class RegistRequest extends BaseRequest {
	public String login_id;
	public String password;
	public String share_id;
	public String code;
}
