package com.valletra.app.config;

/**
 * A labelled entry of a fixed list: code identifies it, name is shown. select marks the chosen
 * entry of a menu.
 */
public class ConfigBean {

    private String code;
    private String name;
    private boolean select;

    public ConfigBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
