/*
 * Carries the gift id, contact phone, remark and user for one exchange.
 */
package com.valsazo.qumeijie.network.request;

public class ExchangeRequest extends  BaseRequest{

	public String accept_tel;
	public String good_id;
	public String remark;
	public String user_id;
}
