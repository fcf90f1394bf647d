/*
 * Serializable holder for a single int signed value; toString prints it as
 * IsSignedData{signed=...}.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class IsSignedData implements Serializable {
    public int signed;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IsSignedData{");
        sb.append("signed=").append(signed);
        sb.append('}');
        return sb.toString();
    }
}
