/*
 * Carries one trademark's full record as read from the server reply: identifiers, legal status,
 * registration number, class, applicant names and addresses in both forms, notice dates and
 * numbers, the special period's bounds, and an agency name. It also nests the designated goods,
 * the application progress and the procedure flow. Every field has only a getter, so values arrive
 * by reflection and any key the reply lacks leaves its field null, or false for commonApply. Dates
 * and numbers stay strings exactly as received, with no parsing.
 */
package com.valletra.app.bean;

import java.util.List;

/**
 * The detail of one trademark.
 */
public class BrandDetail {

    private String id;
    /**
     * Kept as a string here, while BrandItemBean keeps monitorStatus as an int, so values from the
     * two cannot be compared directly.
     */
    private String monitorStatus;
    private String trademarkId;
    private String trademarkName;
    private String lawStatus;
    private String registrationNum;
    private String intClass;
    private String applyDate;
    private String applyChineseName;
    private String applyForeignName;
    private String applyChineseAddress;
    private String applyForeignAddress;
    /**
     * A primitive, so an absent key reads as false rather than null.
     */
    private boolean commonApply;
    private String firstInstanceNoticeDate;
    private String firstInstanceNoticeNumber;
    private String registerNoticeDate;
    private String registerNoticeNumber;
    private String specialPeriodStartDate;
    private String specialPeriodEndDate;
    private String trademarkCategory;
    private String similarGroup;
    private String tmFormType;
    private String agencyName;
    /**
     * Null when the reply omits goodsService, so callers must check before iterating.
     */
    private List<GoodsServiceBean> goodsService;
    /**
     * Null when the reply omits it, so getApplyProgress() must be checked before its dates are
     * read.
     */
    private ApplyProgressBean applyProgress;
    /**
     * Null when the reply has no flow, so callers must check before iterating.
     */
    private List<TrademarkDetailFlowBean> flowList;

    public String getTrademarkId() {
        return trademarkId;
    }

    public String getTrademarkName() {
        return trademarkName;
    }

    public String getLawStatus() {
        return lawStatus;
    }

    public String getRegistrationNum() {
        return registrationNum;
    }

    public String getIntClass() {
        return intClass;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getApplyChineseName() {
        return applyChineseName;
    }

    public String getApplyForeignName() {
        return applyForeignName;
    }

    public String getApplyChineseAddress() {
        return applyChineseAddress;
    }

    public String getApplyForeignAddress() {
        return applyForeignAddress;
    }

    public boolean isCommonApply() {
        return commonApply;
    }

    public String getFirstInstanceNoticeDate() {
        return firstInstanceNoticeDate;
    }

    public String getFirstInstanceNoticeNumber() {
        return firstInstanceNoticeNumber;
    }

    public String getRegisterNoticeDate() {
        return registerNoticeDate;
    }

    public String getRegisterNoticeNumber() {
        return registerNoticeNumber;
    }

    public String getSpecialPeriodStartDate() {
        return specialPeriodStartDate;
    }

    public String getSpecialPeriodEndDate() {
        return specialPeriodEndDate;
    }

    public String getTrademarkCategory() {
        return trademarkCategory;
    }

    public String getSimilarGroup() {
        return similarGroup;
    }

    public String getTmFormType() {
        return tmFormType;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public List<GoodsServiceBean> getGoodsService() {
        return goodsService;
    }

    public String getId() {
        return id;
    }

    public String getMonitorStatus() {
        return monitorStatus;
    }

    public ApplyProgressBean getApplyProgress() {
        return applyProgress;
    }

    public List<TrademarkDetailFlowBean> getFlowList() {
        return flowList;
    }
}
