package com.valletra.app.bean;

import java.util.List;

/**
 * The brand mall list reply: one page of brands and the total.
 */
public class BrandListResult {

    private int total;
    private List<BrandsBean> list;

    public int getTotal() {
        return total;
    }

    public List<BrandsBean> getList() {
        return list;
    }
}
