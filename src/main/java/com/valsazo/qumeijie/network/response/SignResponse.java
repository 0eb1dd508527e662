/*
 * Response type whose data field is a SignInfo with addScore, alertData and user_score.
 */
package com.valsazo.qumeijie.network.response;

public class SignResponse extends BaseResponse {
	public class SignInfo {
		public int addScore;
		public String alertData;
		public int user_score;
	}

	public SignInfo data;
}
