package com.valletra.app.bean;

/**
 * One bucket of a search aggregation: the filter value (key), its label and how many trademarks
 * it holds. selected is kept by the filter menus.
 */
public class KeyCount {

    private String key;
    private String name;
    private String count;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
