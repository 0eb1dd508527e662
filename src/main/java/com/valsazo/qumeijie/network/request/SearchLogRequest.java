/*
 * Carries only the user id whose search log is fetched.
 */
package com.valsazo.qumeijie.network.request;

public class SearchLogRequest extends BaseRequest {

	 public String user_id;
	
}
