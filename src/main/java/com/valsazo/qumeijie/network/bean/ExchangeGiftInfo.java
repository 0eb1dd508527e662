/*
 * Holds one gift that can be exchanged for points; need_score is an int, id a long, and instances
 * are Serializable.
 */
package com.valsazo.qumeijie.network.bean;

import java.io.Serializable;

public class ExchangeGiftInfo implements Serializable {
	public int  need_score;
	public long id;
	public String name;
	public String type;
	public String status;
	public String header;
	public long create_time;
}
