/*
 * Response type whose data field holds a list of ExchangeLogInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.ExchangeLogInfo;

import java.util.List;

public class ExchangeLogResponse extends BaseResponse {
	public List<ExchangeLogInfo> data;
}
