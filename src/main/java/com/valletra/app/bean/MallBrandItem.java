package com.valletra.app.bean;

/**
 * One row of the brand mall grid: a left and an optional right trademark.
 */
public class MallBrandItem {

    private BrandsBean left;
    private BrandsBean right;

    public BrandsBean getLeft() {
        return left;
    }

    public BrandsBean getRight() {
        return right;
    }

    public void setLeft(BrandsBean left) {
        this.left = left;
    }

    public void setRight(BrandsBean right) {
        this.right = right;
    }
}
