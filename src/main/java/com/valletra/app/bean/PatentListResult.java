package com.valletra.app.bean;

import java.util.List;

/**
 * The patent mall list reply: one page of patents.
 */
public class PatentListResult {

    private List<PatentsBean> list;

    public List<PatentsBean> getList() {
        return list;
    }
}
