/*
 * Serializable holder for one attachment's file name and path, printed by toString.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class EhrAttach implements Serializable {

    @Override
    public String toString() {
        return "EhrAttach [fileName=" + fileName + ", filePath=" + filePath + "]";
    }

    public String fileName;
    public String filePath;
}
