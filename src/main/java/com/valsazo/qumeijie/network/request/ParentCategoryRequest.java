/*
 * Carries only the user sex used to choose parent categories.
 */
package com.valsazo.qumeijie.network.request;

//{"user_sex":"1"}
public class ParentCategoryRequest extends BaseRequest {
	public String user_sex;
}
