/*
 * Builds fixed lists of ConfigBean entries for display. getBrandDetail creates a new list of
 * twenty code and label pairs on every call, so a caller that marks entries with setSelect changes
 * only its own copy.
 */
package com.valletra.app.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed lists of labelled entries.
 */
public class ConfigIndex {

    /**
     * The rows of the trademark detail, in display order: the name first, the goods and services
     * last.
     */
    public static List<ConfigBean> getBrandDetail() {
        // A fresh ArrayList per call: selection flags set on one caller's entries never show in
        // another caller's list.
        List<ConfigBean> list = new ArrayList<>();
        // The order of the adds is the display order, so moving a line moves that row on screen.
        list.add(new ConfigBean("trademarkName", "商标名称"));
        list.add(new ConfigBean("trademarkStatus", "商标状态"));
        list.add(new ConfigBean("registrationNum", "注册号"));
        list.add(new ConfigBean("intClass", "国际分类"));
        list.add(new ConfigBean("applyDate", "申请日期"));
        list.add(new ConfigBean("applyChineseName", "申请人名称(中文)"));
        list.add(new ConfigBean("applyForeignName", "申请人名称(英文)"));
        list.add(new ConfigBean("applyChineseAddress", "申请人地址(中文)"));
        list.add(new ConfigBean("applyForeignAddress", "申请人地址(英文)"));
        list.add(new ConfigBean("commonApply", "是否共有商标"));
        list.add(new ConfigBean("firstInstanceNoticeNumber", "初审公告期号"));
        list.add(new ConfigBean("firstInstanceNoticeDate", "初审公告日期"));
        list.add(new ConfigBean("registerNoticeNumber", "注册公告期号"));
        list.add(new ConfigBean("registerNoticeDate", "注册公告日期"));
        list.add(new ConfigBean("qixian", "专用权期限"));
        list.add(new ConfigBean("trademarkCategory", "商标类型"));
        list.add(new ConfigBean("tmFormType", "商标形式"));
        list.add(new ConfigBean("similarGroup", "类似群"));
        list.add(new ConfigBean("agencyName", "代理机构"));
        list.add(new ConfigBean("goodservice", "商品/服务"));
        return list;
    }
}
