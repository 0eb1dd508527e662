/*
 * Carries the search key, paging, sort field, sort direction and sex as strings; a null field such
 * as user_sex is left out of the toJson output rather than sent as null.
 */
package com.valsazo.qumeijie.network.request;

/*
       	{"user_id":"1","key":"日本","limitNum":"10","page":"2","order_by_fieldName":"finalPrice","order_by_type":"true","user_sex":null}
 */
public class SearchProdRequest extends BaseRequest {

	public String user_id;
	public String key;
	public String limitNum;
	public String page;
	public String order_by_fieldName;
	public String order_by_type;
	public String user_sex;
}
