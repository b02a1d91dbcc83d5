package com.valletra.app.bean;

import java.util.List;

/**
 * The reply listing the trademarks the user monitors: one page.
 */
public class MonitorBrandResult {

    private List<MonitorBrand> list;

    public List<MonitorBrand> getList() {
        return list;
    }
}
