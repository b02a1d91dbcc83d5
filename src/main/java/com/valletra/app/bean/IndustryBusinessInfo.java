package com.valletra.app.bean;

/**
 * An industry (industryCode, industryDesc) or a keyword of an industry (businessCode,
 * businessDesc) of the logo design. select is kept by the lists that pick them.
 */
public class IndustryBusinessInfo {

    private String industryCode;
    private String industryDesc;
    private String businessCode;
    private String businessDesc;
    private boolean select;

    public String getIndustryCode() {
        return industryCode;
    }

    public String getIndustryDesc() {
        return industryDesc;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
