/*
 * Response type whose data field holds a list of CategoryChildBean entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.CategoryChildBean;

import java.util.List;

public class ChildCategoryResponse extends BaseResponse {
	public List<CategoryChildBean> data;
}
