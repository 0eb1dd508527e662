/*
 * Carries the user id plus page and page size for messages.
 */
package com.valsazo.qumeijie.network.request;

public class MessageRequest  extends BaseRequest{
	public String user_id;
	public String page;
	public String limitNum;
}
