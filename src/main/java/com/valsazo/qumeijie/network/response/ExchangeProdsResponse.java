/*
 * Response type whose data field holds a list of ExchangeGiftInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.ExchangeGiftInfo;

import java.util.List;

public class ExchangeProdsResponse extends BaseResponse {
	public List<ExchangeGiftInfo> data;
}
