/*
 * Carries paging, list type, user id and sex as strings, as in the sample below.
 */
package com.valsazo.qumeijie.network.request;

//{"limitNum":"5","page":"1","type":"02","user_id":"12313","user_sex":"1"}
public class WorthBuyListRequest extends BaseRequest {

	public String page;//页码
	public String limitNum;//数量
	public String type;
	public String user_id;
	public String user_sex;
}
