/*
 * Carries page, page size, sex and user id, as strings, for a product list.
 */
package com.valsazo.qumeijie.network.request;

//{"limitNum":"5","page":"1","user_sex":"2","user_id":"123"}
public class ProdListRequest  extends BaseRequest{
	public String page;//页码
	public String limitNum;//数量
	public String user_sex;
	public String user_id;
}
