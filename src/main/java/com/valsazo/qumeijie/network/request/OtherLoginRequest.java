/*
 * Carries the login type, login id and nickname for third-party login.
 */
package com.valsazo.qumeijie.network.request;

public class OtherLoginRequest extends BaseRequest{

	public String type; 
	public String login_id;
	public String nick_name;
}
