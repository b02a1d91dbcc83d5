/*
 * Pairs a tile's title with its image URL, both read-only.
 */
package com.valletra.app.bean;

/**
 * A hot service tile.
 */
public class HotService {

    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
