/*
 * Serializable project reference holding an id and a display name.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 项目
 */
public class ProjectData implements Serializable {
    public long projectId;
    public String projectName;
}
