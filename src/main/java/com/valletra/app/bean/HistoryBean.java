package com.valletra.app.bean;

/**
 * A mall search history entry.
 */
public class HistoryBean {

    private String name;

    public String getName() {
        return name;
    }
}
