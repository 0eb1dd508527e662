/*
 * Response type whose data field holds a single UserInfo object.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.UserInfo;

public class GetUserInfoResponse extends BaseResponse {
	public UserInfo data;
}
