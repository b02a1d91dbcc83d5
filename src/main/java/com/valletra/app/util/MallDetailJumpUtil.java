/*
 * Opens the web detail page for a mall item. It builds query parameters from the item id, the
 * stored login flag and the member id, and chooses the page, title and type by the item's type. It
 * then writes the URL back into the bean and hands everything to MzwWebViewActivity in a Bundle.
 */
package com.valletra.app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.bean.MallDetailBean;
import com.raldevan.base.app.utils.HttpUrlUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;

/**
 * @name 描述 商标详情or专利详情
 */
public class MallDetailJumpUtil {

    public static void jumpMallDetail(Activity context, MallDetailBean data) {
        Bundle bd = new Bundle();
        // Only the exact type "Brand" takes this branch; any other value, null included, is
        // treated as a patent.
        if (TextUtils.equals(data.getType(), "Brand")) {//商标
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("reg_no", data.getId());
            // Login state is sent as "1" or "0" from the stored flag, defaulting to "0" when none
            // is saved; a saved true gives isLogin=1.
            params.put("isLogin", SpUtils.getInstance().getBooleanValue("is_login", false) ? "1" : "0");
            String userId = SpUtils.getInstance().getStringValue("member_id", "");
            // userId is left out entirely when no member id is stored, rather than sent empty.
            if (!TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            bd.putString("title_key", "商标详情");
            bd.putString("type_key", "Brand");
            String url = "https://app.example/index.html#/BrandDetailv2?" + HttpUrlUtil.asUrlParams(params);
            // The bean is changed in place before it goes into the Bundle, so the caller's object
            // also carries the built URL.
            data.setUrl(url);
            bd.putString("url_key", url);
            bd.putSerializable("data_key", data);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("patent_id", data.getId());
            params.put("isLogin", SpUtils.getInstance().getBooleanValue("is_login", false) ? "1" : "0");
            String userId = SpUtils.getInstance().getStringValue("member_id", "");
            if (!TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            bd.putString("title_key", "专利详情");
            bd.putString("type_key", "Patent");
            String url = "https://app.example/index.html#/PatentDetail?" + HttpUrlUtil.asUrlParams(params);
            data.setUrl(url);
            bd.putString("url_key", url);
            bd.putSerializable("data_key", data);
        }
        IntentUtil.startActivity(context, MzwWebViewActivity.class, bd);
    }
}
