/*
 * Holds one child category's id, name and header image field as strings.
 */
package com.valsazo.qumeijie.network.bean;

public class CategoryChildBean {

	
	public String goods_type_header;
	public String goods_type_name;
	public String id;
}
