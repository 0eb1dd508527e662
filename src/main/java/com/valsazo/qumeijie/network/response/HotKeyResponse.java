/*
 * Response type whose data field holds a list of HotKey entries.
 */
package com.valsazo.qumeijie.network.response;

import java.util.List;

public class HotKeyResponse extends BaseResponse {

	/**
	 * Each entry wraps one search_key string.
	 */
	public class HotKey {
		public String search_key;
	}

	public List<HotKey> data;
}
