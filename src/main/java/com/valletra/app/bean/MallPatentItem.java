package com.valletra.app.bean;

/**
 * One row of the patent mall grid: a left and an optional right patent.
 */
public class MallPatentItem {

    private PatentsBean left;
    private PatentsBean right;

    public PatentsBean getLeft() {
        return left;
    }

    public PatentsBean getRight() {
        return right;
    }

    public void setLeft(PatentsBean left) {
        this.left = left;
    }

    public void setRight(PatentsBean right) {
        this.right = right;
    }
}
