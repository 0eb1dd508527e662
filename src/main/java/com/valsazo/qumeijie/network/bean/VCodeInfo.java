/*
 * Holds the verification code string returned for a code request.
 */
package com.valsazo.qumeijie.network.bean;

public class VCodeInfo {

	// 验证码
	public String code;
}
