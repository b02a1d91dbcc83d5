/*
 * Static helpers that fit an image size into a box given in dp, take the text after the last slash
 * of a path, and read a process name from /proc. Others replace empty or literal "null" strings
 * with fixed dash placeholders.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.raldevan.base.app.app.ProjectInit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AppUtil {
    public AppUtil() {
    }

    public static LinearLayout.LayoutParams setLayoutParams(int raw, int col, int offsetWidth, int offsetHeight) {
        // Offsets in dp become pixels through the application context; raw becomes the width and
        // col the height, each scaled and then truncated to int.
        float scaleValue = getScaleValue(DensityUtil.dp2px(ProjectInit.getApplicationContext(), offsetWidth), DensityUtil.dp2px(ProjectInit.getApplicationContext(), offsetHeight), raw, col);
        return new LinearLayout.LayoutParams((int) (raw * scaleValue), (int) (col * scaleValue));
    }

    public static float getScaleValue(int maxWidth, int maxHeight, int raw, int col) {
        float scaleValue;
        int tempValue;
        // Scales to the longer side first, then shrinks if the other side overflows. For a 300x200
        // box and 400x400, the scale is 0.75; the height of 300 exceeds 200, so the result is
        // 0.75*200/300 = 0.5.
        if (raw >= col) {
            scaleValue = (float) maxWidth / raw;
            tempValue = (int) (col * scaleValue);
            if (tempValue > maxHeight) {
                scaleValue = scaleValue * ((float) maxHeight / tempValue);
            }
        } else {
            scaleValue = (float) maxHeight / col;
            tempValue = (int) (raw * scaleValue);
            if (tempValue > maxWidth) {
                scaleValue = (float) maxWidth / tempValue * scaleValue;
            }
        }

        return scaleValue;
    }

    public static String getFileName(String urlname) {
        String filename = "";
        int index = urlname.lastIndexOf("/");
        int length = urlname.length();
        if (index != -1) {
            // "a/b/c.png" gives "c.png"; a trailing slash or no slash at all gives "".
            filename = urlname.substring(index + 1, length);
        }

        return filename;
    }



    public static void fixInputMethod(final Context mContext) {
    }




    /** 从 /proc/pid/cmdline 读取进程名 */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // readLine gives null for an empty file; trim drops trailing NUL separators of
            // cmdline, since it strips every character up to the space code point.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    public static String isNullString(String errorString) {

        // Whitespace-only input is not empty here, so it trims to "" instead of the placeholder.
        if (TextUtils.isEmpty(errorString) || TextUtils.equals("null", errorString)) {
            return "- -";
        }

        return errorString.trim();
    }

    public static String isNullDateString(String errorString) {

        if (TextUtils.isEmpty(errorString) || TextUtils.equals("null", errorString)) {
            return " -  -   -    -  -  ";
        }

        return errorString.trim();
    }
}
