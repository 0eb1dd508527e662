/*
 * Carries the parent category id whose children are requested.
 */
package com.valsazo.qumeijie.network.request;

//{"parents_id":"1"}
public class ChildCategoryRequest extends BaseRequest {
	public String parents_id;
}
