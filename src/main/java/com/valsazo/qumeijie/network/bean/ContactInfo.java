/*
 * Holds contact details: a phone number, a QQ number and a QQ group.
 */
package com.valsazo.qumeijie.network.bean;

public class ContactInfo {
	
	public String tel;
	public String qq;
	public String qqGroup;
}
