/*
 * Holds one patent hit as received; every field is a string except monitorStatus, and field names
 * are used as they stand.
 */
package com.valletra.app.bean;

/**
 * One patent of a patent search result.
 */
public class ESPatentBean {

    /**
     * The patent's own identifier, read-only like every other field except monitorStatus.
     */
    private String patentId;
    private String type;
    private String anjianzhuangtai;
    private String mingcheng;
    private String shenqinghao;
    private String famingren;
    private String sqr_name;
    private String shenqingri;
    private String shouquangonggaori;
    private String gonggaori;
    private String imgUrl;
    /**
     * The only int and the only field with a setter; an absent key reads as 0, and the setter
     * changes it after parsing without a new reply. PatentDetail keeps its monitorStatus as a
     * string instead, so the two are not interchangeable.
     */
    private int monitorStatus;

    public String getType() {
        return type;
    }

    public String getAnjianzhuangtai() {
        return anjianzhuangtai;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public String getShenqinghao() {
        return shenqinghao;
    }

    public String getFamingren() {
        return famingren;
    }

    public String getSqr_name() {
        return sqr_name;
    }

    public String getShenqingri() {
        return shenqingri;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public String getGonggaori() {
        return gonggaori;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public String getPatentId() {
        return patentId;
    }

    public void setMonitorStatus(int monitorStatus) {
        this.monitorStatus = monitorStatus;
    }
}
