/*
 * Keeps a most-recent-first search history per preference key as one string whose entries end in
 * "&#". Saving splits that string, moves the keyword to the front, trims the list and joins it
 * back; reading splits it again.
 */
package com.valletra.app.util;

import android.text.TextUtils;

import com.raldevan.base.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @name 描述 保存搜索历史工具类
 */
public class SearchHistoryUtil {

    //保存搜索历史
    public static void saveSearchHistory(String key, String keyWords) {
        if (TextUtils.isEmpty(keyWords)) return;
        String searchHis = SpUtils.getInstance().getStringValue(key, "");
        //以&#分割字符串为字符串数组，一般在分割字符串的时候默认一次切割所有
        String[] splitStr = searchHis.split("&#");
        List<String> splitLists = new ArrayList<>(Arrays.asList(splitStr));
        // For an unsaved key, "".split yields [""], so saving "a" gives ["a", ""] and stores
        // "a&#&#". split drops trailing empty strings, so reading it back gives just ["a"].
        if (splitLists.size() > 0) {
            //去除重复的
            for (int i = 0; i < splitLists.size(); i++) {
                if (keyWords.equals(splitLists.get(i))) {
                    // Only the first equal entry is removed before the keyword goes to the front,
                    // so repeating a search moves it up instead of duplicating it.
                    splitLists.remove(i);
                    break;
                }
            }
            //始终从数组0位置添加最新数据
            splitLists.add(0, keyWords);
            //当保存的搜索历史大于10个时，移除最后一个老数据
            if (splitLists.size() > 10) {
                // At most one entry is added per call, so dropping the single oldest one keeps a
                // full list at ten.
                splitLists.remove(splitLists.size() - 1);
            }
            StringBuilder refreshSearch = new StringBuilder();
            for (int i = 0; i < splitLists.size(); i++) {
                refreshSearch.append(splitLists.get(i)).append("&#");
            }
            SpUtils.getInstance().setValue(key, refreshSearch.toString());
        } else {
            SpUtils.getInstance().setValue(key, keyWords + "&#");
        }
    }

    //获取搜索历史
    public static List<String> getSearchHistory(String key) {
        String searchHis = SpUtils.getInstance().getStringValue(key, "");
        //以&#分割字符串为字符串数组，一般在分割字符串的时候默认一次切割所有
        String[] splitStr = searchHis.split("&#");
        List<String> splitLists = new ArrayList<>(Arrays.asList(splitStr));
        // An empty or missing value splits to [""], which is cleared so callers get an empty list
        // rather than one blank entry.
        if (splitLists.size() == 1 && splitLists.get(0).equals("")) {
            splitLists.clear();
        }
        return splitLists;
    }

    //清空搜索历史
    public static void clearSearchHistory(String key) {
        SpUtils.getInstance().removeKey(key);
    }


}
