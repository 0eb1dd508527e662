package com.valsazo.qumeijie.network.request;

/*
 	type:
 	1注册验证码
 	2绑定手机验证码
 	3设置／重置密码验证码
 */
public class VCodeRequest extends BaseRequest{
	/**
	 * type is text, so send "1", "2" or "3" as listed above.
	 */
	public String type;
	public String login_id;

}
