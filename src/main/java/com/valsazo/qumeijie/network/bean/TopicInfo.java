/*
 * Holds one topic's id, name, introduction and header, Serializable for passing whole.
 */
package com.valsazo.qumeijie.network.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable {
	public long id;
	public String project_name;
	public String introduction;
	public String header;
}
