package com.valletra.app.bean;

/**
 * A class that can be picked in a multiple-choice list.
 */
public class CategoryInfo {

    private int id;
    private String short_name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getShort_name() {
        return short_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
