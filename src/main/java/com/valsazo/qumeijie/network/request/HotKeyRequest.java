/*
 * Carries only the sex code used to pick hot search keys.
 */
package com.valsazo.qumeijie.network.request;

/*
 	{"sex":"2"}  //用户的性别，1、男性用户，2.女性用户，3.通用
 */
public class HotKeyRequest extends BaseRequest {
	public String sex;
}
