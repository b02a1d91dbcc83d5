/*
 * Holds one mall patent as received, with a string price and a snake_case type_name, all
 * read-only.
 */
package com.valletra.app.bean;

/**
 * A patent for sale in the mall.
 */
public class PatentsBean {

    private String id;
    private String title;
    private String price;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getType_name() {
        return type_name;
    }
}
