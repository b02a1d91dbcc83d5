package com.valletra.app.bean;

/**
 * A home banner page. jumpType "app" routes jumpUrl to a screen, "html" opens jumpUrl as a web
 * page.
 */
public class BannerInfo {

    private String jumpType;
    private String jumpUrl;
    private String imgUrl;

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
