/*
 * Holds one version record; isNew stays a string flag beside the version text.
 */
package com.valsazo.qumeijie.network.bean;

public class VersionInfo {

	public int id;
	public String type;
	public long create_time;
	public String name;
	public String version;
	public String desc;
	public String href;
	public String isNew;
}
