/*
 * Response type whose data field holds the UserInfo returned on login.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.UserInfo;

public class LoginResponse extends BaseResponse {
	public UserInfo data;
}
