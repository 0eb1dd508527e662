/*
 * Carries the user id and item numIid for one product click.
 */
package com.valsazo.qumeijie.network.request;

public class ClickGoodsRequest extends BaseRequest {
public String user_id;
public String numIid;

}
