/*
 * Carries one mall trademark; its getters keep the fields' snake_case names.
 */
package com.valletra.app.bean;

/**
 * A trademark for sale in the mall.
 */
public class BrandsBean {

    private String id;
    private String name;
    private String logo_path;
    /**
     * Kept as a string as received, with no numeric parsing.
     */
    private String price;
    private String category_name;

    /**
     * The registration number.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory_name() {
        return category_name;
    }
}
