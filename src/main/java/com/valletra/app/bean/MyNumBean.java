package com.valletra.app.bean;

/**
 * One count of the "my" page; desc names it: "trademark", "patent", "collection" or
 * "message".
 */
public class MyNumBean {

    private String desc;
    private String count;

    public String getDesc() {
        return desc;
    }

    public String getCount() {
        return count;
    }
}
