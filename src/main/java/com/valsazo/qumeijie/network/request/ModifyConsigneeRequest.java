/*
 * Carries one user's consignee fields to update; the names match the consignee fields of UserInfo,
 * and any null field is left out of toJson output.
 */
package com.valsazo.qumeijie.network.request;

// {"user_id":"","consignee_tel":"","consignee_name":"","consignee_address_stress":"","consignee_address_city":""}
public class ModifyConsigneeRequest extends BaseRequest {
	public String user_id;
	public String consignee_tel;
	public String consignee_name;
	public String consignee_address_stress;
	public String consignee_address_city;
}
