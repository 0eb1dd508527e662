// Stand-in for the Alibaba SDK's session User: a Taobao account's id and nick.
package com.alibaba.sdk.android.session.model;

public class User {
	public final String id, nick;

	public User(String id, String nick) {
		this.id = id;
		this.nick = nick;
	}
}
