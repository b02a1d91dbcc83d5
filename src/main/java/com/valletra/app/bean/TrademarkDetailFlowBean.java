/*
 * Holds one flow step's date, business name, link name and conclusion as strings exactly as
 * received; the date is not parsed.
 */
package com.valletra.app.bean;

/**
 * One step of a trademark's procedure flow.
 */
public class TrademarkDetailFlowBean {

    private String date;
    private String businessName;
    private String linkName;
    private String conclusion;

    public String getDate() {
        return date;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getConclusion() {
        return conclusion;
    }
}
