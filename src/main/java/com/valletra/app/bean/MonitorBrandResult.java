package com.valletra.app.bean;

import java.util.List;

/**
 * The reply listing the trademarks the user monitors: one page and the total.
 */
public class MonitorBrandResult {

    private int total;
    private List<MonitorBrand> list;

    public int getTotal() {
        return total;
    }

    public List<MonitorBrand> getList() {
        return list;
    }
}
