/*
 * Holds one monitored patent row as received; there are only getters, so any key the reply lacks
 * leaves its field null.
 */
package com.valletra.app.bean;

/**
 * A patent the user monitors.
 */
public class MonitorPatent {

    private String id;
    /**
     * The patent itself, distinct from id, which names the monitor record; cancelling must use id.
     */
    private String patentId;
    private String patentType;
    private String patentStatus;
    private String patentName;
    private String applicationNo;
    /**
     * Kept as a string as received, with no date parsing.
     */
    private String applicationDate;
    private String inventor;
    private String applicant;
    /**
     * Keeps the same name as in ESPatentBean and PatentDetail, while the other fields here use
     * English names.
     */
    private String shouquangonggaori;
    private String announcementDate;
    /**
     * Null when the reply has no image, so callers must check before loading it.
     */
    private String imgUrl;

    /**
     * The monitor record, which cancelling names.
     */
    public String getId() {
        return id;
    }

    public String getPatentId() {
        return patentId;
    }

    public String getPatentType() {
        return patentType;
    }

    public String getPatentStatus() {
        return patentStatus;
    }

    public String getPatentName() {
        return patentName;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public String getInventor() {
        return inventor;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getShouquangonggaori() {
        return shouquangonggaori;
    }

    public String getAnnouncementDate() {
        return announcementDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
