/*
 * Response type whose data field holds a list of HomeRecommInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.HomeRecommInfo;

import java.util.List;

public class HomeActiveResponse extends BaseResponse {
	public List<HomeRecommInfo> data;
}
