/*
 * Response type whose data field holds a list of Banner items.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.Banner;

import java.util.List;

public class BannerListResponse extends BaseResponse {
	public List<Banner> data;
}
