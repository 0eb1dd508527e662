/*
 * Response type whose data field holds a list of PointLogInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.PointLogInfo;

import java.util.List;

public class PointLogsResponse extends BaseResponse {
	public List<PointLogInfo> data;
}
