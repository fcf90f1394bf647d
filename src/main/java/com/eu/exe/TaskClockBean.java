/*
 * Pairs a TaskData with a Date in one Serializable object; neither field is checked for null.
 */
package com.eu.exe;

import com.eu.exe.beans.TaskData;

import java.io.Serializable;
import java.util.Date;

public class TaskClockBean implements Serializable {
    public TaskData task;
    public Date date;

    public TaskClockBean(TaskData task, Date date) {
        this.task = task;
        this.date = date;
    }
}
