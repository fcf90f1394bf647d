/*
 * Serializable task detail with public fields and no logic; createTime and expireTime stay
 * strings, and nothing here parses them.
 */
package com.eu.exe.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情，时间格式为 yyyy-MM-dd HH:mm:ss；role 1 创建人，2 执行人，3 抄送人，0 其他；commentType 0 未评价
 */
public class TaskDetailData implements Serializable {
    public long taskId;
    public long creatorEmpId;
    public long executorEmpId;
    public long projectId;
    public String creatorEmpName;
    public String creatorEmpPic;
    public String executorEmpName;
    public String desc;
    public String target;
    public String project;
    public String createTime;
    public String expireTime;
    public int checkListTotal;
    public int checkListCompleted;
    public int executiveProgress;
    public int seriousDegreeDic;
    public int role;
    public int commentType;
    public double timeProgress;
    /**
     * Both lists start empty, so a task with no attachments or cc names gives an empty list rather
     * than null, unless something assigns null.
     */
    public List<EhrAttach> attachments = new ArrayList<EhrAttach>();
    public List<EhrCcEmpNames> ccEmpNames = new ArrayList<EhrCcEmpNames>();
}
