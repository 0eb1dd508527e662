/*
 * Response type whose data field holds a list of SplashInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.SplashInfo;

import java.util.List;

public class SplashListResponse extends BaseResponse {
	public List<SplashInfo> data;
}
