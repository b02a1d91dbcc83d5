package com.valletra.app.bean;

import java.io.Serializable;

/**
 * A generated logo. templateUrl holds comma-separated SVG URLs, one a colour; index (the colour
 * shown) and customFont (0 to 11, 0 the default font) are chosen on the device.
 */
public class LogoInfo implements Serializable {

    private String templateUrl;
    private String price;
    private int customFont;
    private int index;

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getCustomFont() {
        return customFont;
    }

    public void setCustomFont(int customFont) {
        this.customFont = customFont;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
