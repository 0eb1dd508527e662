/*
 * Holds one product listing; prices, discount and dates are kept as strings, while buy_num is a
 * numeric long.
 */
package com.valsazo.qumeijie.network.bean;

public class ProdInfo {
	
	public String reservePrice;//	折前价格
	public String good_header;
	public String numIid;
	//折扣 
	public String discount;
	
	public String finalPrice; //折后价格
	public String pub_time; //发布日期
	public long buy_num;
	public String good_href;
	public String good_name;
	public String is_collect;  // 1.已收藏，null.未收藏
	public String is_today;
	
}
