/*
 * Serializable holder pairing an employee id with a name; toString prints both.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 文件抄送
 */
public class EhrCcEmpNames implements Serializable {

    @Override
    public String toString() {
        return "EhrCcEmpNames [id=" + id + ", name=" + name + "]";
    }

    public long id;
    public String name;
}
