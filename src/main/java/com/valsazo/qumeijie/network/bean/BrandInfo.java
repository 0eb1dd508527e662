/*
 * Holds one brand entry; create_time is a numeric long while the other date fields stay strings.
 */
package com.valsazo.qumeijie.network.bean;

public class BrandInfo {
	public String brand_name;
	public String header;
	public String brand_discount;
	public String DateStatus;
	public String DateBetween;
	public String end_date;
	public long create_time;
	public String id;
	
	
}
