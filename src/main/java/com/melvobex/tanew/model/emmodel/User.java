/*
 * Chat contact holding a user name, nickname and avatar.
 */
package com.melvobex.tanew.model.emmodel;

/**
 * 环信联系人：用户名、昵称和头像
 */
public class User {

	private String username;
	private String nick;
	private String avatar;

	/**
	 * The user name is fixed at construction; only nick can be changed afterwards.
	 */
	public User(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}
}
