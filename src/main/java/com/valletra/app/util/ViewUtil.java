/*
 * Styles patent-type and legal-status labels and sets a label's font by number. It also renders a
 * scroll view's full content into a bitmap, which saveBitmap can write as a JPEG into the app
 * cache.
 */
package com.valletra.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;

public class ViewUtil {


    /**
     * 设置专利样式
     */
    public static void setPatentType(TextView typeTv, String patentType) {
        // Three patent type strings get their own text colour and background; any other value,
        // null included, gets the same style as the first.
        if (TextUtils.equals(patentType, "发明")) {
            typeTv.setBackgroundResource(2131165453);
            typeTv.setTextColor(Color.parseColor("#FFCC54"));
        } else {
            if (TextUtils.equals(patentType, "实用")) {
                typeTv.setTextColor(Color.parseColor("#00D396"));
                typeTv.setBackgroundResource(2131165454);
            } else {
                if (TextUtils.equals(patentType, "外观")) {
                    typeTv.setTextColor(Color.parseColor("#419AFF"));
                    typeTv.setBackgroundResource(2131165455);
                } else {
                    typeTv.setBackgroundResource(2131165453);
                    typeTv.setTextColor(Color.parseColor("#FFCC54"));
                }
            }
        }
    }

    /**
     * 设置法律状态样式
     */
    public static void setLawStatusColor(TextView typeTv, String lawStatus) {
        // An unlisted status mixes the text colour of the first case with the background of the
        // second.
        if (TextUtils.equals(lawStatus, "有效")) {
            typeTv.setBackgroundResource(2131165454);
            typeTv.setTextColor(Color.parseColor("#00D396"));
        } else {
            if (TextUtils.equals(lawStatus, "无效")) {
                typeTv.setTextColor(Color.parseColor("#606266"));
                typeTv.setBackgroundResource(2131165456);
            } else {
                if (TextUtils.equals(lawStatus, "申请中")) {
                    typeTv.setTextColor(Color.parseColor("#419AFF"));
                    typeTv.setBackgroundResource(2131165455);
                } else {
                    typeTv.setTextColor(Color.parseColor("#00D396"));
                    typeTv.setBackgroundResource(2131165456);
                }
            }
        }
    }

    /**
     * 设置不用字体
     */
    public static void setCustomFont(Context mContext, TextView typeTv, int type) {
        try {
            // Type 4 loads an .otf file, 0 keeps the default typeface, and any other number loads
            // a .ttf; type 3 asks FontCache for "fonts/font_style_3.ttf".
            if (type == 4) {
                typeTv.setTypeface(FontCache.getTypeface("fonts/font_style_" + type + ".otf", mContext));
            } else {
                if (type == 0) {
                    typeTv.setTypeface(Typeface.DEFAULT);
                } else {
                    typeTv.setTypeface(FontCache.getTypeface("fonts/font_style_" + type + ".ttf", mContext));
                }
            }
        } catch (Exception e) {
            // Any exception from the font lookup leaves the label in the default typeface instead
            // of propagating.
            typeTv.setTypeface(Typeface.DEFAULT);
        }
    }


    /**
     * 绘制区域内容为bitmap
     */
    public static Bitmap getBitmapByView(NestedScrollView mNestedScrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取子View实际高度
        for (int i = 0; i < mNestedScrollView.getChildCount(); i++) {
            // Summing the children's laid-out heights covers the whole scrollable content, not
            // only the visible part. The view must already be laid out, since a zero width or
            // height makes createBitmap throw.
            h += mNestedScrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(mNestedScrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha, so the background is painted first and any transparent part of the
        // content shows this colour.
        canvas.drawColor(Color.parseColor("#F2F6FC"));
        mNestedScrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存bitmap
     */
    public static File saveBitmap(Activity activity, Bitmap bmp) {
        // Returns null if the file can't be written; the stream is closed either way.
        File f = null;
        try {
            // 系统返回的是内置缓存文件目录，不需要申请SD内存卡读写权限
            File dir = activity.getCacheDir();
            // 随便指定一个文件名称存储
            f = new File(dir, "logo_" + System.currentTimeMillis() + ".jpeg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Written as JPEG at quality 85 out of 100.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }

}
