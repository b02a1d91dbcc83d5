/*
 * Holds one search hit as received; every field is a read-only string except monitorStatus.
 */
package com.valletra.app.bean;

/**
 * One trademark of a search result.
 */
public class BrandItemBean {

    private String tid;
    private String registrationNum;
    private String trademarkName;
    private String lawStatus;
    private String intClass;
    private String applyChineseName;
    private String applyDate;
    private String imgUrl;
    /**
     * An int, so an absent key reads as 0; it is the only field with a setter, which changes it
     * after parsing without a new reply.
     */
    private int monitorStatus;

    public String getTid() {
        return tid;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public String getIntClass() {
        return intClass;
    }

    public String getApplyChineseName() {
        return applyChineseName;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }
}
