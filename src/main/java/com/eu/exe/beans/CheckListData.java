/*
 * Serializable holder for a check item's id, name and state. toString includes all three.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class CheckListData implements Serializable {
    public int checkId;
    public String checkName;

    @Override
    public String toString() {
        return "CheckListData [checkId=" + checkId + ", checkName=" + checkName + ", checkState=" + checkState + "]";
    }

    public int checkState;
}
