/*
 * Response type whose data field holds a list of BrandInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.BrandInfo;

import java.util.List;

public class BrandListResponse extends BaseResponse {
	public List<BrandInfo> data;
}
