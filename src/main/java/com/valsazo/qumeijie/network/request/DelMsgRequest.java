/*
 * Carries the user id and the id of the message to delete.
 */
package com.valsazo.qumeijie.network.request;

//{"user_id":"","id":""}
public class DelMsgRequest extends BaseRequest {
	public String user_id;
	public String id;
}
