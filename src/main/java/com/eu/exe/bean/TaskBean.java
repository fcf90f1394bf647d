package com.eu.exe.bean;

import java.io.Serializable;

/*本bean作为显示视图对象和编辑功能对象*/
public class TaskBean implements Serializable{

	/**
	 * The bean is Serializable, so every field type must stay serializable; all are now primitives
	 * or String.
	 */
	public long projectId;//项目id/用于添加项目时候的唯一标识
	public String projectIdDic;
	public String taskName;//任务名
	public long taskId;//任务id
	public int executiveProgress;//执行进度
	public int timeProgress;//时间进度
	public long originatorId;//发起人id 只用于编辑
	public String originatorIdDic;//字典值
	public long executorId;//执行人id 只用于编辑
	public String executorIdDic;//字典值
	public String seriousDegree;//任务状态
	public int isExceed;//是否超期
	public float remainDays;//剩余时间
	public int executeState;//执行状态
	public String startTime;//开始时间
	public String endTime;//截至时间
	public String finishTime;//完成时间
	public int hasFeedBack;//是否已经反馈过
	
	public int taskType;//0是我发出的任务 1是我收到的任务
	
	public int isNew;//用于添加的时候
	public int isEdit;//用于标识是否修改过任务
	
	public String lastFeedbackTime;//上轮反馈时间
	public String seriousDegreeDic;//字典值
	public String attachment;
	public String note;
	public String sendEmail;
	
	public String target;//目标
	
	public String place;//地点
	
	{
		// Every field starts non-null: strings empty, numbers zero. attachment is a String here,
		// not a bitmap array.
		projectId = 0l;
		projectIdDic="";
		taskName = "";
		taskId=0l;
		executiveProgress=0;
		timeProgress=0;
		originatorId=0l;
		originatorIdDic="";
		executorId=0l;
		executorIdDic="";
		seriousDegree = "";
		isExceed = 0;
		// remainDays is a float; the long literal 0l widens to 0.0f.
		remainDays = 0l;
		executeState=0;
		startTime="";
		endTime="";
		finishTime="";
		hasFeedBack=0;
		taskType = 0;
		isNew = 0;
		isEdit = 0;
		lastFeedbackTime="";
		seriousDegreeDic="";
		attachment="";
		note="";
		sendEmail="";
		target="";
		place="";
	}
}
