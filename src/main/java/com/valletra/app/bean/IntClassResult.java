package com.valletra.app.bean;

import java.util.List;

/**
 * The international class list reply.
 */
public class IntClassResult {

    private List<CategoryInfo> list;

    public List<CategoryInfo> getList() {
        return list;
    }
}
