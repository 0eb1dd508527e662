/*
 * Carries one field name, its new value and the user id.
 */
package com.valsazo.qumeijie.network.request;

public class UpdateUserInfoRequest extends BaseRequest {

	public String fieldName;
	public String fieldNameValue;
	public String user_id;
	

}
