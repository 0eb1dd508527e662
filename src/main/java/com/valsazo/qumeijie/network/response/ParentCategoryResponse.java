/*
 * Response type whose data field holds a list of CategoryParentBean entries.
 */
package com.valsazo.qumeijie.network.response;

import com.valsazo.qumeijie.network.bean.CategoryParentBean;

import java.util.List;

public class ParentCategoryResponse extends BaseResponse {
	public List<CategoryParentBean> data;
}
