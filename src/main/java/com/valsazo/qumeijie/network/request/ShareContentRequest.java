/*
 * Carries only the user id whose share content is requested.
 */
package com.valsazo.qumeijie.network.request;

//{"user_id":""}
public class ShareContentRequest extends BaseRequest {
public String user_id;
}
