package com.valletra.app.bean;

import java.util.List;

/**
 * The reply of a trademark search by applicant name or agency.
 */
public class ESBrandSearchResult {

    private int total;
    private List<BrandItemBean> list;

    public int getTotal() {
        return total;
    }

    public List<BrandItemBean> getList() {
        return list;
    }
}
