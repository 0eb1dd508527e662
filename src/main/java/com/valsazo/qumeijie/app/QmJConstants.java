/*
 * Holds three login-type labels as shared static, non-final strings.
 */
package com.valsazo.qumeijie.app;

public class QmJConstants {

	
	public static String LOGIN_WECHAT = "微信";
	public static String LOGIN_QQ = "qq";
	public static String LOGIN_TAOBAO = "淘宝";
}
