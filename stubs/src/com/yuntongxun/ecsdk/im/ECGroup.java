/*
 * stand-in for the yuntongxun IM SDK (ECSDK), which can't be had.
 * An IM group: its id and name.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroup {

    private String groupId;
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
