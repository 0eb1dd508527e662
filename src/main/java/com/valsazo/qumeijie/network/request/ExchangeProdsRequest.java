/*
 * Carries page size and page number for the exchangeable gift list.
 */
package com.valsazo.qumeijie.network.request;

/*
{"limitNum":"10","page":"1"}
 */
public class ExchangeProdsRequest extends BaseRequest {

	public String limitNum;
	public String page;
}
