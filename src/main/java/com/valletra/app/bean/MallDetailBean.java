package com.valletra.app.bean;

import java.io.Serializable;

/**
 * A mall item opened in the detail web page; type "Brand" for a trademark, otherwise a patent.
 */
public class MallDetailBean implements Serializable {

    private String id;
    private String type;
    private String url;

    public MallDetailBean(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
