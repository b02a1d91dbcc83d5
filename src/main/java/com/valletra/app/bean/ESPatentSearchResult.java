package com.valletra.app.bean;

import java.util.List;

/**
 * The reply of a patent search by applicant, inventor, agent or agency.
 */
public class ESPatentSearchResult {

    private int total;
    private List<ESPatentBean> list;

    public int getTotal() {
        return total;
    }

    public List<ESPatentBean> getList() {
        return list;
    }
}
