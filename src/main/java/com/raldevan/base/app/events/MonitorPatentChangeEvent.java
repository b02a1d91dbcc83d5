/*
 * Immutable event whose application number and status are fixed once in the constructor and only
 * read through the getters.
 */
package com.raldevan.base.app.events;

/**
 * A patent's monitor state changed (status 1 added, 0 cancelled).
 */
public class MonitorPatentChangeEvent {
    private final String applicationNo;
    private final int status;

    public MonitorPatentChangeEvent(String applicationNo, int status) {
        this.applicationNo = applicationNo;
        this.status = status;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public int getStatus() {
        return status;
    }
}
