/*
 * Holds one points-log entry; all three fields stay strings, including the signed value.
 */
package com.valsazo.qumeijie.network.bean;

/**
 * { "create_time":"1425223132305", "operate_type":"01", "operate_value":"+25" },
 */
public class PointLogInfo {

	public String create_time;
	public String operate_type;
	public String operate_value;
}
