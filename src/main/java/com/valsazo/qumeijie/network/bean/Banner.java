/*
 * Holds one banner record as plain public fields, Serializable so a whole instance can be
 * serialized.
 */
package com.valsazo.qumeijie.network.bean;

import java.io.Serializable;

public class Banner implements Serializable {

	public int id;
	public String header;
	public String is_jump; // 启用和弃用
	public String url;
	public String href;
	public String create_time;
	public String type;
	public String title;
	public String status; 
	
}
