package com.valletra.app.bean;

/**
 * A logo design shown on the home page, with the codes that regenerate it.
 */
public class DesignInfo {

    private String businessCode;
    private String industryCode;
    private String imgUrl;

    public String getBusinessCode() {
        return businessCode;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
