/*
 * Carries paging, sort order, sex, brand id and user id, all as strings.
 */
package com.valsazo.qumeijie.network.request;

public class BrandGoodsRequest extends BaseRequest {

	public String limitNum;
	public String page;
	public String order_by_fieldName;
	public String order_by_type;
	public String user_sex;
	public String id;
	public String user_id;
}
