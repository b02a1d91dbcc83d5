/*
 * Holds one patent's full record as received: identity, status, dates, people, agency, class,
 * addresses and summary. Every field is a string, monitorStatus included, and there are only
 * getters, so any key the reply lacks stays null.
 */
package com.valletra.app.bean;

/**
 * The detail of one patent. id is the user's monitor record (used to cancel it), patentId the
 * patent; monitorStatus "1" means monitored.
 */
public class PatentDetail {

    private String id;
    private String patentId;
    /**
     * A string, so the monitored check must compare with equals("1"), not ==; null when absent.
     */
    private String monitorStatus;
    private String imgUrl;
    private String type;
    private String mingcheng;
    private String anjianzhuangtai;
    private String shenqinghao;
    private String shenqingri;
    private String gonggaori;
    private String announcementNo;
    private String shouquangonggaori;
    /**
     * Kept as a string as received, with no date parsing.
     */
    private String paymentDeadLine;
    private String famingren;
    /**
     * Spelled sqrName here but sqr_name in ESPatentBean, so code moving data between the two beans
     * must map the name by hand.
     */
    private String sqrName;
    private String diyidailiren;
    private String dailijigoumingcheng;
    private String mainClassNum;
    /**
     * Kept separately from dizhiCurrent; the two address fields are both read as received and
     * neither fills in for the other.
     */
    private String address;
    private String dizhiCurrent;
    /**
     * May be long text; kept as received with no trimming.
     */
    private String zhaiyao;

    public String getId() {
        return id;
    }

    public String getPatentId() {
        return patentId;
    }

    public String getMonitorStatus() {
        return monitorStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public String getGonggaori() {
        return gonggaori;
    }

    public String getAnnouncementNo() {
        return announcementNo;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public String getPaymentDeadLine() {
        return paymentDeadLine;
    }

    public String getFamingren() {
        return famingren;
    }

    public String getSqrName() {
        return sqrName;
    }

    public String getDiyidailiren() {
        return diyidailiren;
    }

    public String getDailijigoumingcheng() {
        return dailijigoumingcheng;
    }

    public String getMainClassNum() {
        return mainClassNum;
    }

    public String getAddress() {
        return address;
    }

    public String getDizhiCurrent() {
        return dizhiCurrent;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }
}
