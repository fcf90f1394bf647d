package com.eu.exe.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器的应答：flag 为 SUCCESS 时成功，data 为结果列表，totalRows 为总行数
 */
public class RemoteData<T> implements Serializable {
	public static final String SUCCESS = "SUCCESS";
	public static final String NO_DATA = "NO_DATA";

	public String flag;
	public String msg;
	public List<T> data = new ArrayList<T>();
	public int totalRows;

	public boolean isSuccess() {
		return SUCCESS.equals(flag);
	}

	/**
	 * 不是错误：成功，或者没有数据
	 */
	public boolean isOK() {
		return isSuccess() || NO_DATA.equals(flag);
	}
}
