/*
 * Plain data holder for one employee who can be chosen as an executor. The initializer block gives
 * every String field "" and every number 0, so no field starts null.
 */
package com.eu.exe.bean;

/**
 * 关注对象bean
 *
 */
public class ExecutorBean {
	public long employeeId;
	public String employeeName;
	public String employeeCode;
	public long orgId;
	public String orgName;
	public long posId;
	public String posName;
	public int gender;//性别
	public String photo;
	public String empEmail;
	public String mobile;
	public long userId;
	{
		employeeId = 0l;
		employeeName = "";
		employeeCode = "";
		orgId = 0l;
		orgName = "";
		posId = 0l;
		posName = "";
		gender = 0;//性别
		photo = "";
		empEmail = "";
		mobile = "";
		userId = 0l;
	}
	
}
