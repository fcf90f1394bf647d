/*
 * Serializable holder for client version information: type, version code and name, upgrade value,
 * URL, two update-time strings and a description.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class ClientInfoData implements Serializable {
    public int type;

    /**
     * Prints all eight fields in the same order as their declarations. A null string prints as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ClientInfoData [type=").append(type).append(", versionCode=").append(versionCode).append(", version=").append(version).append(", upgrade=").append(upgrade).append(", url=").append(url).append(", lastUpdateTime=").append(lastUpdateTime).append(", codeUpdateTime=").append(codeUpdateTime).append(", describe=").append(describe).append("]");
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
