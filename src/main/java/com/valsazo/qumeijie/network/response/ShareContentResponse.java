/*
 * Response type whose data field holds one share text and one share URL.
 */
package com.valsazo.qumeijie.network.response;

public class ShareContentResponse extends BaseResponse {
	public class ShareContent {
		public String share_content;
		public String share_url;
	}

	public ShareContent data;
}
