/*
 * Serializable holder with the same eight version fields as ClientInfoData under a different class
 * name; the two classes share no type.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class Data_ClientInof implements Serializable {
    public int type;

    /**
     * Lists every field in declaration order in bracket style; the class name prefix is its only
     * difference from ClientInfoData's output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Data_ClientInof [type=").append(type).append(", versionCode=").append(versionCode)
                .append(", version=").append(version).append(", upgrade=").append(upgrade).append(", url=")
                .append(url).append(", lastUpdateTime=").append(lastUpdateTime).append(", codeUpdateTime=")
                .append(codeUpdateTime).append(", describe=").append(describe).append("]");
        return builder.toString();
    }

    public int versionCode;
    public String version;
    public int upgrade;
    public String url;
    public String lastUpdateTime;
    public String codeUpdateTime;
    public String describe;
}
