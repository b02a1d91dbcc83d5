package com.valletra.app.bean;

/**
 * The version check reply. updateType 0 means no update, 1 a forced one, any other value an
 * optional one.
 */
public class AppVersion {

    private int updateType;
    private String updateText;
    private String latestVersionNumber;

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateText() {
        return updateText;
    }

    public String getLatestVersionNumber() {
        return latestVersionNumber;
    }
}
