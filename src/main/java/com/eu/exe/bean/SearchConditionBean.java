/*
 * Carries search criteria. It has no initializer, so its String fields start null and its numbers
 * 0, unlike the other beans.
 */
package com.eu.exe.bean;

public class SearchConditionBean {

	public long projectId;
	public String projectName;
	public String taskName;
	public String originatorName;
	public String executorName;
	public int executeState;
	public int isExceed;
	public String startDate;
	public String endDate;
}
