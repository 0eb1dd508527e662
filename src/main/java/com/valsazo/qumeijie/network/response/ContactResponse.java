/*
 * Response type whose data field holds a single ContactInfo object.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.ContactInfo;

public class ContactResponse extends BaseResponse {
	public ContactInfo data;
}
