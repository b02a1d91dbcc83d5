/*
 * Mutable holder of four strings with a plain getter and setter for each and no checks, so a field
 * that is never set is returned as null and a setter accepts any value, null included.
 */
package com.raldevan.base.app.bean;

/**
 * What a WeChat web-page share carries.
 */
public class ShareInfoBean {
    private String title;
    private String description;
    private String thumb;
    private String webPageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
