package com.eu.exe.bean;

import android.graphics.Bitmap;

public class TaskDetailFeedbackBean {

	public long feedBackId;//当前反馈id 只编辑该字段
	public long empId;//当前员工id 只编辑该字段
	public String empName;//当前员工名字
	public String taskName;//要反馈的任务名字 只编辑该字段
	public long taskId;//要反馈的任务id 只编辑该字段
	public long projectId;//要反馈的项目id 只编辑该字段
	public String projectIdDic;//要反馈的项目字典 只编辑该字段
	
	public int executeState;//默认执行状态 只编辑该字段
	public int progress;//默认进度
	public float remainDays;//剩余天数
	public String createTime;//创建时间 只编辑该字段
	public String note;//反馈内容/备注
	public String finishTime;//截至时间 只编辑该字段
	public int canDelete;//1/0 是否可以删除
	
	/**
	 * Holds bitmaps, not a String as in TaskBean. It stays null when there are none, and the
	 * detail adapter treats null or an empty array as no pictures.
	 */
	public Bitmap[] attachment;//反馈的文件
	
	{
		feedBackId = 0l;//当前反馈id 只编辑该字段
		empId = 0l;//当前员工id 只编辑该字段
		empName = "";//当前员工名字
		taskName="";//要反馈的任务名字 只编辑该字段
		taskId = 0l;//要反馈的任务id 只编辑该字段
		projectId = 0l;//要反馈的项目id 只编辑该字段
		projectIdDic = "";//要反馈的项目字典 只编辑该字段
		executeState= 0;//默认执行状态 只编辑该字段
		progress=0;//默认进度
		remainDays = 0.0f;//剩余天数
		createTime = "";//创建时间 只编辑该字段
		note = "";//反馈内容/备注
		finishTime = "";//截至时间 只编辑该字段
		canDelete=0;//1/0 是否可以删除
		
		attachment=null;//反馈的文件
	}
}
