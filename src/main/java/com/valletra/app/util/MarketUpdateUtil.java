package com.valletra.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.raldevan.base.app.utils.MyLog;

public class MarketUpdateUtil {

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，某些应用商店可能会失败
     */
    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg, String downLoadUrl) {
        try {
            // An empty package name returns without opening anything, so neither the store nor the
            // download URL is shown.
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to that one store app; if no activity handles it,
            // startActivity throws and the catch opens downLoadUrl instead.
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
            // NEW_TASK lets the activity start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse(downLoadUrl);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            e.printStackTrace();
        }
    }

    private static String getMarketName() {
        String marketPkg = "";
        // The brand is lowercased so any capitalisation of a listed brand matches; every other
        // brand falls to the default case, so the result is never empty.
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":
                marketPkg = "com.huawei.appmarket";
                break;
            case "oppo":
                marketPkg = "com.oppo.market";
                break;
            case "xiaomi":
                marketPkg = "com.xiaomi.market";
                break;
            case "vivo":
                marketPkg = "com.bbk.appstore";
                break;
            default:
                marketPkg = "com.tencent.android.qqdownloader";
        }
        return marketPkg;
    }

    public static void updateApp(Activity context, String appPkg, String downLoadUrl) {
        String marketPkg = MarketUpdateUtil.getMarketName();
        MyLog.d("=====>:" + marketPkg);
        if (!TextUtils.isEmpty(marketPkg)) {
            MarketUpdateUtil.launchAppDetail(context, appPkg, marketPkg, downLoadUrl);
        } else {
            //跳转到浏览器升级
            Uri uri = Uri.parse(downLoadUrl);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
