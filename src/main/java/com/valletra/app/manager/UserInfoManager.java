/*
 * Keeps the logged-in user and the per-user counts in SpUtils, so every getter reads storage
 * afresh and the singleton itself holds only a Gson instance. saveUsInfo writes the user JSON plus
 * the keys that isLogin, getMemberId and getPhone read. setPhone keeps the JSON and the mobile key
 * in step. clearUsInfo removes every key, counts included. Each count is stored as a string and
 * turned back into an int by getNum.
 */
package com.valletra.app.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valletra.app.bean.UserInfo;
import com.raldevan.base.app.utils.SpUtils;

/**
 * The logged-in user and the counts shown for them. Everything is kept in SpUtils, so it survives a
 * restart; "is_login", "member_id" and "member_mobile" are also read directly by other screens.
 */
public class UserInfoManager {

    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_MOBILE = "member_mobile";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_MONITOR_BRAND_NUM = "monitor_brand_num";
    private static final String KEY_MONITOR_PATENT_NUM = "monitor_patent_num";
    private static final String KEY_COLLECTION_NUM = "collection_num";

    private static UserInfoManager instance;

    /**
     * Reused for every read and write of the user JSON.
     */
    private final Gson gson = new Gson();

    private UserInfoManager() {
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return SpUtils.getInstance().getBooleanValue(KEY_IS_LOGIN, false);
    }

    public String getMemberId() {
        return SpUtils.getInstance().getStringValue(KEY_MEMBER_ID, "");
    }

    public String getPhone() {
        return SpUtils.getInstance().getStringValue(KEY_MEMBER_MOBILE, "");
    }

    /**
     * The user saved at login; an empty UserInfo when none is stored.
     */
    public UserInfo getUserInfo() {
        String json = SpUtils.getInstance().getStringValue(KEY_USER_INFO, "");
        // An absent or empty value gives null before Gson is called, and the next line turns any
        // null into a blank UserInfo, so callers need no null test.
        UserInfo userInfo = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public void saveUsInfo(UserInfo userInfo) {
        SpUtils sp = SpUtils.getInstance();
        sp.setValue(KEY_USER_INFO, gson.toJson(userInfo));
        // The member id and mobile are copied out of the user into their own keys, which other
        // code reads directly.
        sp.setValue(KEY_MEMBER_ID, userInfo.getMember_id());
        sp.setValue(KEY_MEMBER_MOBILE, userInfo.getMember_mobile());
        sp.setValue(KEY_IS_LOGIN, true);
    }

    /**
     * After a change of mobile: the key and the stored user take the new number.
     */
    public void setPhone(String mobile) {
        SpUtils sp = SpUtils.getInstance();
        // The stored user goes through a JsonObject so that only member_mobile changes and every
        // other saved field stays. With nothing stored, a blank UserInfo is written carrying just
        // the new mobile.
        JsonObject user = gson.toJsonTree(getUserInfo()).getAsJsonObject();
        user.addProperty("member_mobile", mobile);
        sp.setValue(KEY_USER_INFO, gson.toJson(user));
        sp.setValue(KEY_MEMBER_MOBILE, mobile);
    }

    /**
     * Logs out: the user, the login keys and the counts are removed.
     */
    public void clearUsInfo() {
        SpUtils sp = SpUtils.getInstance();
        sp.removeKey(KEY_IS_LOGIN);
        sp.removeKey(KEY_MEMBER_ID);
        sp.removeKey(KEY_MEMBER_MOBILE);
        sp.removeKey(KEY_USER_INFO);
        // The counts are removed along with the user, so after logout getNum falls back to its "0"
        // default.
        sp.removeKey(KEY_MONITOR_BRAND_NUM);
        sp.removeKey(KEY_MONITOR_PATENT_NUM);
        sp.removeKey(KEY_COLLECTION_NUM);
    }

    public int getMonitorBrandNum() {
        return getNum(KEY_MONITOR_BRAND_NUM);
    }

    public void setMonitorBrandNum(int num) {
        // Counts are stored as decimal strings; for example, 3 is saved as "3".
        SpUtils.getInstance().setValue(KEY_MONITOR_BRAND_NUM, String.valueOf(num));
    }

    public int getMonitorPatentNum() {
        return getNum(KEY_MONITOR_PATENT_NUM);
    }

    public void setMonitorPatentNum(int num) {
        SpUtils.getInstance().setValue(KEY_MONITOR_PATENT_NUM, String.valueOf(num));
    }

    public int getCollectionNum() {
        return getNum(KEY_COLLECTION_NUM);
    }

    public void setCollectionNum(int num) {
        SpUtils.getInstance().setValue(KEY_COLLECTION_NUM, String.valueOf(num));
    }

    private int getNum(String key) {
        // A missing key gives "0" and an empty value gives 0, so a fresh install reads 0. Any
        // other value is parsed as a decimal int.
        String value = SpUtils.getInstance().getStringValue(key, "0");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
