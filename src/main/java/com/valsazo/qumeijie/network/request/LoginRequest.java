package com.valsazo.qumeijie.network.request;

//<!-- 1、login_id为user_tel --> 
//<!-- 2、当使用新浪，微信，qq登陆时，login_id为，weibo_login_id,weixin_login_id,qq_login_id -->
public class LoginRequest extends BaseRequest {
	/**
	 * Same two fields as ModifyPwdRequest and ResetPwdRequest; only the class differs.
	 */
	public String login_id; //登录方式  默认 用户手机号
	public String password;
}
