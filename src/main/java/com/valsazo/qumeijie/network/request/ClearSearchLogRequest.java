/*
 * Carries only the user id whose search log is cleared.
 */
package com.valsazo.qumeijie.network.request;

public class ClearSearchLogRequest extends BaseRequest {
public String user_id;
}
