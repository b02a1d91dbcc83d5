package com.valletra.app.bean;

import java.util.List;

/**
 * The brand mall list reply: one page of brands.
 */
public class BrandListResult {

    private List<BrandsBean> list;

    public List<BrandsBean> getList() {
        return list;
    }
}
