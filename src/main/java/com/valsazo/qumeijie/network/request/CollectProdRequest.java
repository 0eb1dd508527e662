/*
 * Carries the user id and numIid of the product to collect.
 */
package com.valsazo.qumeijie.network.request;

/*
    {"user_id":"1","numIid":"1"}
 */
public class CollectProdRequest extends BaseRequest {

	public String user_id;
	public String numIid;
}
