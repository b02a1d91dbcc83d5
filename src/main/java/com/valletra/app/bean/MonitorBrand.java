/*
 * Holds one monitored trademark row as received; there are only getters, so any key the reply
 * lacks leaves its field null.
 */
package com.valletra.app.bean;

/**
 * A trademark the user monitors.
 */
public class MonitorBrand {

    private String id;
    /**
     * Kept apart from id, which names the monitor record, so cancelling must use id, not tid.
     */
    private String tid;
    private String trademarkName;
    private String registrationNum;
    private String intClass;
    private String lawStatus;
    /**
     * Kept as a string as received, with no date parsing.
     */
    private String applyDate;
    private String applyChineseName;
    private String imgUrl;

    /**
     * The monitor record, which cancelling names.
     */
    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public String getIntClass() {
        return intClass;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getApplyChineseName() {
        return applyChineseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
