/*
 * Project data holder whose constructor sets every field to 0 or "", so text fields start empty
 * rather than null.
 */
package com.eu.exe.bean;

/*本bean作为显示视图的数据对象,同时用于编辑功能*/
public class ProjectBean {

	public String projectName;//所属项目名称/编辑时的原始项目名
	public String startTime;//开始时间/*日期*/
	public String endTime;//截至时间/*日期*/
	public int executiveProgress;//执行进度
	public long empId;//自己的id
	public long projectId;//项目id/编辑用id
	public String undoneRate;//未完成任务占比
	public String target;//目标
	public String projectNote;//项目描述/编辑时用
	public String projectType;//项目类型:自己的还是关注的
	public String comment;//项目评论
	public int taskNum;//任务数量:包含已完成,未完成
	public int feedBackNum;//反馈数量
	public long executorNum;//执行人数量
	public int timeProgress;//时间进度
	public String seriousDegree;//任务严重缓慢程度
	public String seriousDegreeDic;
	
	/**
	 * Defaults live in this explicit no-argument constructor rather than an initializer block. Any
	 * added constructor must set them too, or its String fields start null.
	 */
	public ProjectBean(){
		projectName = "";
		startTime = "";
		endTime = "";
		executiveProgress = 0;
		empId = 0l;
		projectId = 0l;
		undoneRate = "";
		target = "";
		projectNote = "";
		projectType = "";
		comment = "";
		taskNum = 0;
		feedBackNum = 0;
		executorNum = 0;
		timeProgress = 0;
		seriousDegree = "";
		seriousDegreeDic="";
	}
}
