/*
 * Carries page, page size and type for a paged brand list.
 */
package com.valsazo.qumeijie.network.request;

//{"page":"1","limitNum":"15","type":"AA"}
public class BrandListRequest extends BaseRequest {

	public String page;
	public String limitNum;
	public String type;
}
