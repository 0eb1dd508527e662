/*
 * Holds a user's account, linked-login ids, points, phone, sex and consignee fields, Serializable
 * so a whole profile can be serialized.
 */
package com.valsazo.qumeijie.network.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The xUtils annotation makes _id the local database key, separate from the server's string id
	 * below.
	 */
	@Id
	public int _id;

	public String id;
	public String login_id;
	public String nick_name;
	public String user_header;
	public String password;
	public long create_time;
	public String weixin_id;
	public String weixin_login_id;
	public String qq_id;
	public String qq_login_id;
	public String taobao_id;
	public String taobao_login_id;

	/**
	 * Both scores are ints; no rule relating the total to the current score is kept here.
	 */
	public int user_score_all;
	public int user_score;
	public String user_tel;
	public String user_sex;
	public String consignee_tel;
	public String consignee_name;
	public String consignee_address_city;
	public String consignee_address_stress;
	public String is_open;
}
