/*
 * Response type whose data field holds a list of MsgInfo entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.MsgInfo;

import java.util.List;

public class MessageResponse extends BaseResponse {
	public List<MsgInfo> data;
}
