/*
 * Carries page number and page size for a paged topic list.
 */
package com.valsazo.qumeijie.network.request;

//{"page":"1","limitNum":"2"}
public class FashionTopicListRequest extends BaseRequest {
public String page;//页码
public String limitNum;//数量

}
