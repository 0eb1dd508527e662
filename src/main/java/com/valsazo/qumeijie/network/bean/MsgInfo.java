/*
 * Holds one message: its id, target, content, time and read flag.
 */
package com.valsazo.qumeijie.network.bean;

public class MsgInfo {

	public int id;
	public String push_to;
	public String content;
	public String create_time;
	public String is_read;
}
