package com.eu.exe.beans.im;

/**
 * 连接鉴权
 *
 */
public class Authorization implements BaseType{

	public String getToken(){
		return token;
	}
	String token;
	
	/**
	 * 设置token
	 *
	 * @param token token
	 * @return 当前对象
	 */
	public Authorization setToken(String token) {
		this.token = token;
		return this;
	}
}
