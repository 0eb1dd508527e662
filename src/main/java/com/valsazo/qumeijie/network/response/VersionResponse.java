/*
 * Response type whose data field holds a single VersionInfo object.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.VersionInfo;

public class VersionResponse extends BaseResponse {
	public VersionInfo data;
}
