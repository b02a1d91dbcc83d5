package com.raldevan.base.app.utils;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Masks the middle four digits, e.g. 13812345678 gives 138****5678. A null or shorter value
     * comes back unchanged.
     */
    public static String blurPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
