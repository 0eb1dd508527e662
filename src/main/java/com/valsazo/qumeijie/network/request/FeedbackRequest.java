/*
 * Carries the feedback text and the id of the sending user.
 */
package com.valsazo.qumeijie.network.request;

public class FeedbackRequest extends BaseRequest {
	public String content;
	public String user_id;
}
