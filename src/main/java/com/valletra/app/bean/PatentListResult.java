package com.valletra.app.bean;

import java.util.List;

/**
 * The patent mall list reply: one page of patents and the total.
 */
public class PatentListResult {

    private int total;
    private List<PatentsBean> list;

    public int getTotal() {
        return total;
    }

    public List<PatentsBean> getList() {
        return list;
    }
}
