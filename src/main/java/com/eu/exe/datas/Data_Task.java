/*
 * Holds one task record as a serializable bean. It is built either empty or from a map passed to
 * ReflectUtils.switchMaptoObject, then read and changed through plain getters and setters. Every
 * field starts from a declared default: ids at -1, progress and remaining days at 0, and each
 * String field set to its own field name, so a value that nothing has supplied stays recognizable.
 * Static constants give a parameter name, the two task type codes and two shared date patterns for
 * the start and end time strings.
 */
package com.eu.exe.datas;

import com.eu.exe.utils.reflect.ReflectUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Map;

public class Data_Task implements Serializable {
	
	public static final String PARAM_TASK = "task";

	/**
	 * These are the codes for taskType. Its default of -1 matches neither, so a task whose type
	 * was never set is neither personal nor work.
	 */
	public static final int TYPE_PERSONAL = 1;
	public static final int TYPE_WORK = 2;
	
	/**
	 * Both formats use the same minute-precision pattern with no seconds field. Being static, one
	 * instance of each is shared by every caller, while startTime and endTime themselves stay
	 * plain Strings.
	 */
	public static final SimpleDateFormat StartTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat EndTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	//项目id
	private long projectId = -1;
	/**
	 * Like the other String fields, this starts out equal to its own name, so reading it before a
	 * map or setter supplies a value returns the text projectIdDic rather than null.
	 */
	private String projectIdDic = "projectIdDic";
	//任务id
	private long taskId = -1;
	//任务名称
	private String taskName = "taskName";
	//任务种类 1，个人事务2，日常工作
	private int taskType = -1;
	//任务种类字典
	private String taskTypeDic = "taskTypeDic";
	//时间进度
	private String timeProgress = "timeProgress";
	//执行进度
	private int executiveProgress = 0;
	//任务严重程度
	private String seriousDegree = "seriousDegree";
	//是否截止
	private String isExceed = "isExceed";
	//结束时间
	private String endTime = "endTime";
	//开始时间
	private String startTime = "startTime";
	//剩余天数
	private float remainDays = 0;
	//执行人id
	private long executorId = -1;
	//执行者名字
	private String executorIdDic = "executorIdDic";
	//发起人id
	private String originatorId = "originatorId";
	/**
	 * originatorId is held as a String while executorId is a long, so the two ids cannot be
	 * compared directly.
	 */
	private String originatorIdDic = "originatorIdDic";
	//执行状态
	private String executeState  = "executeState";
	//执行状态字典
	private String executeStateDic = "executeStateDic";
	//目标（个人事务
	private String target  = "target";
	//地点（个人事务
	private String place = "place";
	//备注
	private String note = "note";
	//是否反馈
	private String hasFeedBack = "hasFeedBack";
	//部门名
	private String orgName = "orgName";

	/**
	 * Leaves every field at its declared default.
	 */
	public Data_Task(){
		
	}
	
	/**
	 * Field initializers run before this body, so the defaults are already in place when the map
	 * and this instance are passed to ReflectUtils.switchMaptoObject. Whatever that call does not
	 * assign keeps its default.
	 */
	public Data_Task(Map map){
		ReflectUtils.switchMaptoObject(map, this);
	}

	public long getProjectId() {
		return projectId;
	}

	public long getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public int getTaskType() {
		return taskType;
	}

	public String getTaskTypeDic() {
		return taskTypeDic;
	}

	public String getTimeProgress() {
		return timeProgress;
	}

	/**
	 * Execution progress is an int starting at 0, while time progress is a String.
	 */
	public int getExecutiveProgress() {
		return executiveProgress;
	}

	public String getSeriousDegree() {
		return seriousDegree;
	}

	public String getIsExceed() {
		return isExceed;
	}
	
	public String getEndTime(){
		return endTime;
	}
	
	public String getStartTime(){
		return startTime;
	}

	public float getRemainDays() {
		return remainDays;
	}

	public long getExecutorId() {
		return executorId;
	}

	public String getExecutorIdDic() {
		return executorIdDic;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public String getOriginatorIdDic() {
		return originatorIdDic;
	}

	public String getExecuteState() {
		return executeState;
	}

	public String getExecuteStateDic() {
		return executeStateDic;
	}

	public String getTarget() {
		return target;
	}

	public String getPlace() {
		return place;
	}

	public String getNote() {
		return note;
	}

	public String getHasFeedBack() {
		return hasFeedBack;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getProjectIdDic() {
		return projectIdDic;
	}

	public void setProjectIdDic(String projectIdDic) {
		this.projectIdDic = projectIdDic;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Accepts any int; the value is not checked against TYPE_PERSONAL or TYPE_WORK.
	 */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public void setTaskTypeDic(String taskTypeDic) {
		this.taskTypeDic = taskTypeDic;
	}

	public void setTimeProgress(String timeProgress) {
		this.timeProgress = timeProgress;
	}

	public void setExecutiveProgress(int executiveProgress) {
		this.executiveProgress = executiveProgress;
	}

	public void setSeriousDegree(String seriousDegree) {
		this.seriousDegree = seriousDegree;
	}

	public void setIsExceed(String isExceed) {
		this.isExceed = isExceed;
	}

	/**
	 * Stores the string as given. It is not parsed with EndTimeFormat here, so nothing in this
	 * class checks that it fits that pattern.
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setRemainDays(float remainDays) {
		this.remainDays = remainDays;
	}

	public void setExecutorId(long executorId) {
		this.executorId = executorId;
	}

	public void setExecutorIdDic(String executorIdDic) {
		this.executorIdDic = executorIdDic;
	}

	public void setOriginatorId(String originatorId) {
		this.originatorId = originatorId;
	}

	public void setOriginatorIdDic(String originatorIdDic) {
		this.originatorIdDic = originatorIdDic;
	}

	public void setExecuteState(String executeState) {
		this.executeState = executeState;
	}

	public void setExecuteStateDic(String executeStateDic) {
		this.executeStateDic = executeStateDic;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setHasFeedBack(String hasFeedBack) {
		this.hasFeedBack = hasFeedBack;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Lists every instance field, with endTime before startTime as they are declared, and leaves
	 * out the static constants.
	 */
	@Override
	public String toString() {
		return "Data_Task [projectId=" + projectId + ", projectIdDic=" + projectIdDic + ", taskId=" + taskId
				+ ", taskName=" + taskName + ", taskType=" + taskType + ", taskTypeDic=" + taskTypeDic
				+ ", timeProgress=" + timeProgress + ", executiveProgress=" + executiveProgress + ", seriousDegree="
				+ seriousDegree + ", isExceed=" + isExceed + ", endTime=" + endTime + ", startTime=" + startTime
				+ ", remainDays=" + remainDays + ", executorId=" + executorId + ", executorIdDic=" + executorIdDic
				+ ", originatorId=" + originatorId + ", originatorIdDic=" + originatorIdDic + ", executeState="
				+ executeState + ", executeStateDic=" + executeStateDic + ", target=" + target + ", place=" + place
				+ ", note=" + note + ", hasFeedBack=" + hasFeedBack + ", orgName=" + orgName + "]";
	}

}
