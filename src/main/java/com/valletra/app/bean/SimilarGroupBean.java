package com.valletra.app.bean;

import java.util.List;

/**
 * A similar group with its notes and remark, and its child rows (the same type). explain is set
 * on the row that shows a group's notes.
 */
public class SimilarGroupBean {

    private List<SimilarGroupBean> list;
    private String code;
    private String name;
    private String notes;
    private String remark;
    private String explain;

    public List<SimilarGroupBean> getList() {
        return list;
    }

    public String getNotes() {
        return notes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getExplain() {
        return explain;
    }
}
