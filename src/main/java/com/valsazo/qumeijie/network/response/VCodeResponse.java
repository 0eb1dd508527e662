/*
 * Response type whose data field holds a single VCodeInfo object.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.VCodeInfo;

public class VCodeResponse extends BaseResponse {
	public VCodeInfo data;
}
