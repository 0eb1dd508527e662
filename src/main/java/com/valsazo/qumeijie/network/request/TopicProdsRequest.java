/*
 * Carries topic id, paging, user id and sex for a topic's products.
 */
package com.valsazo.qumeijie.network.request;

/*
 	{"limitNum":"5","page":"1","id":"1","user_sex":"2","user_id":"12333"}
 */
public class TopicProdsRequest extends BaseRequest {
	public String limitNum;
	public String page;
	public String user_id;
	public String user_sex;
	public String id;

}
