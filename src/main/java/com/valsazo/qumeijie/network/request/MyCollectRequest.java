/*
 * Carries page size, page and user id for the collected list.
 */
package com.valsazo.qumeijie.network.request;

public class MyCollectRequest extends BaseRequest{
public String limitNum;
public String page;
public String user_id;
}
