package com.valletra.app.bean;

/**
 * One designated good or service of a trademark.
 */
public class GoodsServiceBean {

    private String goodsChineseName;
    private String similarGroup;

    public String getGoodsChineseName() {
        return goodsChineseName;
    }

    public String getSimilarGroup() {
        return similarGroup;
    }
}
