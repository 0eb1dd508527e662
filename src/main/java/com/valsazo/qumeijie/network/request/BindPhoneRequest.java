/*
 * Carries a user id, phone, code and share id for binding a phone.
 */
package com.valsazo.qumeijie.network.request;

public class BindPhoneRequest extends BaseRequest {
	public String share_id;
	public String user_tel;
	public String user_id;
	public String code;

}
