// Stand-in for the live SDK's group (not served): a group of the room; id 0 stands for all groups.
package com.baijiayun.livebase.models;

public class GroupItem {
    public int id;
    public String name;

    public GroupItem(int id) {
        this.id = id;
    }
}
