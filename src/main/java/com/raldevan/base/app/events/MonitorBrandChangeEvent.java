/*
 * Immutable event whose two values are fixed in the constructor and only read afterwards.
 */
package com.raldevan.base.app.events;

/**
 * A trademark's monitor state changed; regNum is its registration number.
 */
public class MonitorBrandChangeEvent {
    private final String regNum;
    private final int monitorStatus;

    public MonitorBrandChangeEvent(String regNum, int monitorStatus) {
        this.regNum = regNum;
        this.monitorStatus = monitorStatus;
    }

    public String getRegNum() {
        return regNum;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    @Override
    public String toString() {
        // With regNum "123" and status 1 this gives MonitorBrandChangeEvent{regNum='123',
        // monitorStatus=1}.
        return "MonitorBrandChangeEvent{" +
                "regNum='" + regNum + '\'' +
                ", monitorStatus=" + monitorStatus +
                '}';
    }
}
