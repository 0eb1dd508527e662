/*
 * Response type whose data field holds a list of ProdInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.ProdInfo;

import java.util.List;

public class ProdListResponse extends BaseResponse {
	public List<ProdInfo> data;
}
