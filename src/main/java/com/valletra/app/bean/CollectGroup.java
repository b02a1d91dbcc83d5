/*
 * Pairs a group name with its collected items; list stays null when the reply omits it.
 */
package com.valletra.app.bean;

import java.util.List;

/**
 * A group of the user's collections.
 */
public class CollectGroup {

    private String groupName;
    private List<CollectBean> list;

    public String getGroupName() {
        return groupName;
    }

    public List<CollectBean> getList() {
        return list;
    }
}
