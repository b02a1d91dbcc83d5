/*
 * Holds the logged-in member's id, mobile, name, avatar and sex as read-only strings.
 */
package com.valletra.app.bean;

/**
 * The logged-in member.
 */
public class UserInfo {

    private String member_id;
    private String member_mobile;
    private String member_name;
    private String member_avatar;
    /**
     * "1" male, "2" female.
     */
    private String member_sex;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    /**
     * Returns the raw code, not a label; callers must map "1" and "2" themselves, and null when
     * the key is absent matches neither.
     */
    public String getMember_sex() {
        return member_sex;
    }
}
