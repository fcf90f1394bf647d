/*
 * Sender or receiver of a message, with setters that return this so a user can be built in one
 * chained expression.
 */
package com.eu.exe.beans.im;

/**
 * 消息的收发人
 */
public class User implements BaseType {
	long id;
	String oid;
	String avatar;
	String name;

	public long getId() {
		return id;
	}

	public User setId(long id) {
		this.id = id;
		return this;
	}

	public String getOid() {
		return oid;
	}

	public User setOid(String oid) {
		this.oid = oid;
		return this;
	}

	public String getAvatar() {
		return avatar;
	}

	public User setAvatar(String avatar) {
		this.avatar = avatar;
		return this;
	}

	public String getName() {
		return name;
	}

	public User setName(String name) {
		this.name = name;
		return this;
	}
}
