package com.valletra.app.bean;

/**
 * The dates of a trademark's four application steps; an empty date means the step is not
 * reached.
 */
public class ApplyProgressBean {

    private String applyDate;
    private String instanceDate;
    private String registerDate;
    private String overDate;

    public String getApplyDate() {
        return applyDate;
    }

    public String getInstanceDate() {
        return instanceDate;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getOverDate() {
        return overDate;
    }
}
