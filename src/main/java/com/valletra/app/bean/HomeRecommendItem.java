package com.valletra.app.bean;

/**
 * One row of the home design grid: a left and an optional right design.
 */
public class HomeRecommendItem {

    private DesignInfo left;
    private DesignInfo right;

    public DesignInfo getLeft() {
        return left;
    }

    public void setLeft(DesignInfo left) {
        this.left = left;
    }

    public DesignInfo getRight() {
        return right;
    }

    public void setRight(DesignInfo right) {
        this.right = right;
    }
}
