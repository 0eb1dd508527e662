/*
 * Carries paging, user, top-level category, sort and sex filters for a product query; every value,
 * including the sort flag, is a string.
 */
package com.valsazo.qumeijie.network.request;

public class GuessLikeProdsRequest extends BaseRequest {
	public String limitNum;
	public String page;
	public String user_id;
	public String parents_id;//商品类目的一级id,如护肤美妆，值为1
	public String order_by_fieldName;//排序字段
	public String order_by_type; //true升序，false.降序
	public String user_sex; 
}
