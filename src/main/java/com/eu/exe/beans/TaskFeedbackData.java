/*
 * Serializable holder for a task feedback entry with its creator, type, text, time and list of
 * EhrAttach files.
 */
package com.eu.exe.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 任务提交内容
 *
 */
public class TaskFeedbackData implements Serializable {

    public long creatorEmpId;
    public String creatorName;
    public String creatorPic;
    public int feedbackType;
    public String feedbackText;
    public String createTime;
    public List<EhrAttach> attachments;

    /**
     * attachments prints via List.toString, which calls EhrAttach.toString per element. A null
     * list prints as "null".
     */
    @Override
    public String toString() {
        return "TaskFeedbackData [creatorEmpId=" + creatorEmpId + ", creatorName=" + creatorName + ", creatorPic="
                + creatorPic + ", feedbackType=" + feedbackType + ", feedbackText=" + feedbackText + ", createTime="
                + createTime + ", attachments=" + attachments + "]";
    }
}
