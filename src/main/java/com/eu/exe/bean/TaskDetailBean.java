/*
 * Data holder for one task's detail: header fields first, then extra fields such as project,
 * target, place and attachment. The initializer block sets every field to 0, 0.0f or "", so no
 * String field starts null.
 */
package com.eu.exe.bean;

public class TaskDetailBean {

	/*顶部显示*/
	public long taskId;
	public int taskType;
	public long originatorId;
	public String originatorIdDic;
	public String taskName;
	public long executorId;
	public String executorIdDic;
	public String startTime;
	public String endTime;
	public int timeProgress;
	public int executiveProgress;
	public String seriousDegree;//严重程度值
	public String seriousDegreeDic;
	/**
	 * A float, so a fractional number of remaining days can be held.
	 */
	public float remainDays;
	public int executeState;
	public int isExceed;
	/*额外属性*/
	public long projectId;
	public String projectIdDic;
	public String target;
	public String place;
	public String note;
	public String mobile;
	public int hasFeedBack;
	public String lastFeedbackTime;
	/**
	 * Held here as a String, whereas TaskDetailFeedbackBean holds its attachments as a Bitmap
	 * array.
	 */
	public String attachment;
	public String sendEmail;
	
	{
		taskId = 0l;
		taskType = 0;
		originatorId = 0l;
		originatorIdDic = "";
		taskName = "";
		executorId = 0l;
		executorIdDic = "";
		startTime = "";
		endTime = "";
		timeProgress = 0;
		executiveProgress = 0;
		seriousDegree = "";//严重程度值
		seriousDegreeDic = "";
		remainDays = 0.0f;
		executeState = 0;
		isExceed = 0;
		/*额外属性*/
		projectId = 0l;
		projectIdDic = "";
		target = "";
		place = "";
		note =  "";
		mobile = "";
		hasFeedBack = 0;
		lastFeedbackTime="";
		attachment="";
		sendEmail="";
	}
}
