/*
 * Carries page, page size and user id for the points log.
 */
package com.valsazo.qumeijie.network.request;

public class PointLogsRequest extends BaseRequest {

	
	public String page;//页码
	public String limitNum;//数量
	public String user_id;
	

}
