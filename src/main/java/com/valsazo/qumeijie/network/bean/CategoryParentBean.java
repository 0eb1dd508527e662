/*
 * Holds one parent category's id, name, header and remark as strings.
 */
package com.valsazo.qumeijie.network.bean;

public class CategoryParentBean {
	public String remark;
	public String goods_type_header;
	public String goods_type_name;
	public String id;

}
