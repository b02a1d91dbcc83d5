package com.valletra.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.utils.IntentUtil;

/**
 * description:服务跳转webview
 */
public class ServiceJumpUtil {

    /**
     * Builds the Bundle from getBundleData and starts the page in one step, with mActivity as the
     * starting context. An id with no case still starts MzwWebViewActivity, but with a Bundle that
     * has no title_key or url_key entry.
     */
    public static void jump(Activity mActivity, int serviceId){
        IntentUtil.startActivity(mActivity, MzwWebViewActivity.class, getBundleData(serviceId));
    }

    /**
     * Opens a patent service page. serviceId is matched only against getPatentBundleData. Its ids
     * (0 to 10, plus 25, 33 and 34) do not line up with the ids that jump accepts.
     */
    public static void jumpPatent(Activity mActivity, int serviceId){
        // The Bundle is built at the moment of the call, so the isLogin value inside its url is
        // the login state at that instant. If the user logs in after the page has opened, the page
        // still carries the old flag.
        IntentUtil.startActivity(mActivity, MzwWebViewActivity.class, getPatentBundleData(serviceId));
    }

    /**
     * Maps a patent service id to a Bundle holding title_key, business_key and url_key. Every one
     * of the fourteen cases sets business_key to "2.00", and none sets share_name_key or
     * share_desc_key. Each url ends in "&isLogin=" plus "1" or "0", which no url in getBundleData
     * does.
     */
    private static Bundle getPatentBundleData(int id){
        // The login state is read once, before the switch, so it is read even for an id that then
        // matches no case and returns an empty Bundle.
        boolean loggedIn = UserInfoManager.getInstance().isLogin();
        String isLogin;
        // The flag is turned into the literal text "1" or "0" because it is appended straight onto
        // the query string of each url. For example, a logged-in user with id 1 gets
        // "...#/patentApply?type=1&isLogin=1".
        if(loggedIn){
            isLogin = "1";
        }else{
            isLogin = "0";
        }
        // A new Bundle per call means callers never share or alter each other's extras.
        Bundle bundle = new Bundle();
        // There is no default branch: an id outside 0 to 10, 25, 33 and 34 leaves the Bundle empty
        // rather than failing.
        switch (id) {
            case 0:
                bundle.putString("title_key", "发明申请");
                bundle.putString("business_key","2.00");
                // Cases 0, 1 and 3 all use the patentApply route with types 0, 1 and 2 in that
                // order. Case 3 maps to type 2, not type 3, so the id and the route type differ
                // here.
                bundle.putString("url_key","https://app.service.example/index.html#/patentApply?type=0&isLogin="+isLogin);
                break;
            case 1:
                bundle.putString("title_key", "实用申请");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patentApply?type=1&isLogin="+isLogin);
                break;
            case 2:
                bundle.putString("title_key", "专利年费");
                bundle.putString("business_key","2.00");
                // Three cases share the PatentPrice route: case 2 uses type 0, case 10 uses type 7
                // and case 25 uses type 4. The route type therefore cannot be worked out from the
                // id.
                bundle.putString("url_key","https://app.service.example/index.html#/PatentPrice?type=0&isLogin="+isLogin);
                break;
            case 3:
                bundle.putString("title_key", "外观申请");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patentApply?type=2&isLogin="+isLogin);
                break;
            case 4:
                bundle.putString("title_key", "专利布局规划");
                bundle.putString("business_key","2.00");
                // For cases 4 to 9 the patenthelp type is the id minus four. For example, id 7
                // gives "#/patenthelp?type=3", and id 9 gives "type=5".
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=0&isLogin="+isLogin);
                break;
            case 5:
                bundle.putString("title_key", "专利授权分析");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=1&isLogin="+isLogin);
                break;
            case 6:
                bundle.putString("title_key", "竞品对手监测");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=2&isLogin="+isLogin);
                break;
            case 7:
                bundle.putString("title_key", "新产品风险预警");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=3&isLogin="+isLogin);
                break;
            case 8:
                bundle.putString("title_key", "侵权风险分析");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=4&isLogin="+isLogin);
                break;
            case 9:
                bundle.putString("title_key", "无效证据检索");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patenthelp?type=5&isLogin="+isLogin);
                break;
            case 10:
                bundle.putString("title_key", "驳回复审");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/PatentPrice?type=7&isLogin="+isLogin);
                break;
            // The cases after 10 are written out of numeric order (33, 34, then 25), which does
            // not change how the switch matches. Ids 33 and 34 map to patentApply types 4 and 3 in
            // that order.
            case 33://国际申请
                bundle.putString("title_key", "国际申请");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patentApply?type=4&isLogin="+isLogin);
                break;
            case 34://专利定制
                bundle.putString("title_key", "专利定制");
                bundle.putString("business_key","2.00");
                bundle.putString("url_key","https://app.service.example/index.html#/patentApply?type=3&isLogin="+isLogin);
                break;
            case 25://专利变更、转让
                bundle.putString("title_key", "专利变更、转让");
                bundle.putString("business_key", "2.00");
                bundle.putString("url_key", "https://app.service.example/index.html#/PatentPrice?type=4&isLogin="+isLogin);
                break;
        }
        // The Bundle returned may be empty, but it is never null.
        return bundle;
    }

    /**
     * Maps a service id to a Bundle for jump. Most cases set title_key, business_key,
     * share_name_key, share_desc_key and url_key, but some set only a subset, so a reader of the
     * Bundle has to allow for missing keys. None of these urls carries a login flag. The ids are
     * grouped by url route rather than by number, and the groups are not contiguous: for example,
     * 401 and 125 sit among the two-digit ids.
     */
    private static Bundle getBundleData(int id) {
        // As in the patent table, a fresh Bundle per call means no extras carry over from an
        // earlier jump.
        Bundle bundle = new Bundle();
        // There is no default branch, so an unmatched id returns an empty Bundle.
        switch (id) {
            // Cases 1 to 5 share one title and the BrandRegisterv2 route, but their route types
            // are 0, 1, 4, 2 and 3 in id order, so the type is not the id minus one.
            case 1:
                bundle.putString("title_key", "商标注册服务");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "国内普通商标注册");
                // Case 1 is the only one of these five without share_desc_key, so that key is
                // absent from its Bundle.
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandRegisterv2?type=0");
                break;
            case 2:
                bundle.putString("title_key", "商标注册服务");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "商标原创注册");
                bundle.putString("share_desc_key", "转嫁注册风险，注册不成功全额退款。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandRegisterv2?type=1");
                break;
            case 3:
                bundle.putString("title_key", "商标注册服务");
                // Case 3 is the only BrandRegisterv2 case whose business_key is not "2.00"; it
                // uses "11.00".
                bundle.putString("business_key", "11.00");
                bundle.putString("share_name_key", "国际商标注册");
                bundle.putString("share_desc_key", "不同国家，代理费不同，详情请咨询名品顾问。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandRegisterv2?type=4");
                break;
            case 4:
                bundle.putString("title_key", "商标注册服务");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "香港商标注册");
                bundle.putString("share_desc_key", "代理注册香港地区商标");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandRegisterv2?type=2");
                break;
            case 5:
                bundle.putString("title_key", "商标注册服务");
                bundle.putString("business_key", "2.00");
                bundle.putString("share_name_key", "澳门商标注册");
                bundle.putString("share_desc_key", "代理注册澳门地区商标");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandRegisterv2?type=3");
                break;
            case 6:
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                // Cases 6 to 9 carry identical title, business_key and share strings. They differ
                // only in their BrandAddCardv2 type, which is 0, 3, 2 and 1 in id order.
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandAddCardv2?type=0");
                break;
            case 7:
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandAddCardv2?type=3");
                break;
            case 8:
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandAddCardv2?type=2");
                break;
            case 9:
                bundle.putString("title_key", "商标补正服务");
                bundle.putString("business_key", "7.12");
                bundle.putString("share_name_key", "商标补证");
                bundle.putString("share_desc_key", "补发商标注册证");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandAddCardv2?type=1");
                break;
            // Cases 10 to 16 use the BrandCasev2 route, each with its own business_key except that
            // 12, 14 and 16 all use "7.03". Their route types (1, 3, 5, 0, 4, 2, 6) follow no
            // order based on the id.
            case 10:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.01");
                bundle.putString("share_name_key", "商标驳回复审");
                bundle.putString("share_desc_key", "注册申请被驳回时，可申请复审。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=1");
                break;
            case 11:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.04");
                bundle.putString("share_name_key", "商标无效宣告");
                bundle.putString("share_desc_key", "商标注册满5年以上，可提出无效宣告申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=3");
                break;
            case 12:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标异议答辩");
                bundle.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=5");
                break;
            case 13:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.07");
                bundle.putString("share_name_key", "商标撤三申请");
                bundle.putString("share_desc_key", "3年以上未使用的商标，可提出撤销申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=0");
                break;
            case 14:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标撤三答辩");
                bundle.putString("share_desc_key", "商标被他人提出撤三申请，需提交相关材料，维护商标权益。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=4");
                break;
            case 15:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.02");
                bundle.putString("share_name_key", "商标异议申请");
                bundle.putString("share_desc_key", "商标初审期内，可针对近似商标提出异议申请，阻止他人注册成功。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=2");
                break;
            // Case 16 repeats case 12's share_name_key and share_desc_key text word for word, but
            // opens BrandCasev2 type 6 instead of type 5. The two cases are told apart only by
            // their url.
            case 16:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.03");
                bundle.putString("share_name_key", "商标异议答辩");
                bundle.putString("share_desc_key", "商标注册时被他人提出异议的，需提交相关材料确保商标注册成功。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=6");
                break;
            // Cases 17 to 24 use the BrandChangev2 route. Types 0 to 6 each appear once among 17
            // to 23 (0, 1, 2, 5, 3, 6, 4), and case 24 repeats type 4.
            case 17:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.06");
                bundle.putString("share_name_key", "商标续展");
                bundle.putString("share_desc_key", "若继续保有原商标，需在商标到期前12个月内提出申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=0");
                break;
            case 18:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.11");
                bundle.putString("share_name_key", "商标转让过户");
                bundle.putString("share_desc_key", "商标所有权进行转让（过户）。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=1");
                break;
            case 19:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.09");
                bundle.putString("share_name_key", "商标变更");
                bundle.putString("share_desc_key", "注册人名医、等级地址做信息变更。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=2");
                break;
            case 20:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.13");
                bundle.putString("share_name_key", "商标许可备案");
                bundle.putString("share_desc_key", "不放弃商标权但允许他人使用商标，应当向商标局提出备案申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=5");
                break;
            case 21:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.15");
                bundle.putString("share_name_key", "商标注销");
                bundle.putString("share_desc_key", "商标持有人放弃全部或部分商标权，须向商标局提出商标注销申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=3");
                break;
            case 22:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.10");
                bundle.putString("share_name_key", "商标更正");
                bundle.putString("share_desc_key", "商标注册申报时，填报资料有误，需做填报资料更正。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=6");
                break;
            case 23:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.14");
                bundle.putString("share_name_key", "商标删减/撤回注册/转让等");
                bundle.putString("share_desc_key", "撤回商标局的申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=4");
                break;
            // Case 24 puts exactly the same five strings as case 23, so ids 23 and 24 lead to the
            // same page with the same extras.
            case 24:
                bundle.putString("title_key", "商标变更服务");
                bundle.putString("business_key", "7.14");
                bundle.putString("share_name_key", "商标删减/撤回注册/转让等");
                bundle.putString("share_desc_key", "撤回商标局的申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandChangev2?type=4");
                break;
            // Id 101 gives the same url as case 13 (BrandCasev2 type 0) but with case 10's
            // business_key "7.01". It has no share keys, so a shared link from this entry has no
            // share_name_key or share_desc_key.
            case 101:
                bundle.putString("title_key", "商标案件服务");
                bundle.putString("business_key", "7.01");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandCasev2?type=0");
                break;
            // Id 401 belongs to the BrandDesignv2 group (type 3) even though it sits apart
            // numerically. Its share_desc_key is the same text as case 40's.
            case 401:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "广告设计");
                bundle.putString("share_desc_key", "店铺装修、运营活动、钻展推广图等电商相关设计。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=3");
                break;
            // Ids 37, 36 and 35 appear in descending order and map to BrandDesignv2 types 0, 4 and
            // 1. Every case in this group, 401 included, uses business_key "9.00".
            case 37:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "LOGO 设计");
                bundle.putString("share_desc_key", "产品理念创意设计。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=0");
                break;
            case 36:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "UI 设计");
                bundle.putString("share_desc_key", "与设计师直接对接，产品绝无版权纠纷。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=4");
                break;
            case 35:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "VI 形象设计");
                bundle.putString("share_desc_key", "帮助品牌战略落地，让你更快积累品牌资产。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=1");
                break;
            // Cases 38 and 39 open the same BrandDesignv2 type 2 url. Case 38 sets no share keys,
            // while case 39 sets both.
            case 38:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=2");
                break;
            case 39:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "品牌包装设计");
                bundle.putString("share_desc_key", "塑造品牌IP核心形象，助你占据更多市场。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=2");
                break;
            // Case 40 opens the same type 4 url as case 36 but carries different share text.
            case 40:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "电商设计");
                bundle.putString("share_desc_key", "店铺装修、运营活动、钻展推广图等电商相关设计。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=4");
                break;
            case 41:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "海报设计");
                bundle.putString("share_desc_key", "电商海报设计等创新设计。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=6");
                break;
            case 42:
                bundle.putString("title_key", "品牌设计服务");
                bundle.putString("business_key", "9.00");
                bundle.putString("share_name_key", "营销策划");
                bundle.putString("share_desc_key", "提高企业的品牌，产品快速攻占市场。");
                bundle.putString("url_key", "https://app.service.example/index.html#/BrandDesignv2?type=5");
                break;
            // Id 125 is the only case that uses a "speed=1" query parameter instead of "type". Its
            // title and share strings are the same as case 25's, so only the url tells the two
            // apart.
            case 125:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "软著作品");
                bundle.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?speed=1");
                break;
            case 25:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "软著作品");
                bundle.putString("share_desc_key", "网站、电脑软件、APP、源代码等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=0");
                break;
            case 26:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "美术作品");
                bundle.putString("share_desc_key", "画作、LOGO、漫画、卡通形象、网页等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=1");
                break;
            case 27:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "文学作品");
                bundle.putString("share_desc_key", "文学、音乐、美术、摄影、电影、建筑及汇编等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=2");
                break;
            case 28:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "音乐作品");
                bundle.putString("share_desc_key", "歌曲、音乐、铃声、编曲、曲谱等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=3");
                break;
            case 29:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "摄影作品");
                bundle.putString("share_desc_key", "电视剧、宣传片、动画片、电影、综艺节目、短视频等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=4");
                break;
            case 30:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "工程作品");
                bundle.putString("share_desc_key", "工程设计图纸、产品设计图、地图、电路示意图、服装设计图等。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=6");
                break;
            case 31:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权补证");
                bundle.putString("share_desc_key", "著作权证书丢失或破损的，登记人可以申请补发证书。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=8");
                break;
            case 32:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权变更");
                bundle.putString("share_desc_key", "著作权存续期间，权利的主体、权利的内容等发生变化。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=9");
                break;
            case 33:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权转让");
                bundle.putString("share_desc_key", "著作权人将著作权中的全部或部分财产权有偿或无偿地移交给他人。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=10");
                break;
            case 34:
                bundle.putString("title_key", "版权登记服务");
                bundle.putString("business_key", "3.00");
                bundle.putString("share_name_key", "版权撤销");
                bundle.putString("share_desc_key", "软件著作权登记受理后，登记申请批准之前可以随时请求撤回申请。");
                bundle.putString("url_key", "https://app.service.example/index.html#/CopyRightRegisterv2?type=7");
                break;
            // Cases 43 to 53 set only title_key and url_key, with no business_key or share keys.
            // Case 43's url equals the patent table's case 0 url without the "&isLogin=" suffix.
            case 43:
                bundle.putString("title_key", "专利申请");
                bundle.putString("url_key", "https://app.service.example/index.html#/patentApply?type=0");
                break;
            case 44:
                bundle.putString("title_key", "国际申请");
                bundle.putString("url_key", "https://app.service.example/index.html#/patentApply?type=4");
                break;
            case 45:
                bundle.putString("title_key", "专利综合");
                bundle.putString("url_key", "https://app.service.example/index.html#/PatentPrice?type=0");
                break;
            // Cases 46 to 49 point at the same Safeguarding url and differ only in title_key, so
            // the page receives no query value to tell them apart.
            case 46:
                bundle.putString("title_key", "商标维权");
                bundle.putString("url_key","https://app.service.example/index.html#/Safeguarding");
                break;
            case 47:
                bundle.putString("title_key", "专利维权");
                bundle.putString("url_key","https://app.service.example/index.html#/Safeguarding");
                break;
            case 48:
                bundle.putString("title_key", "电商维权");
                bundle.putString("url_key","https://app.service.example/index.html#/Safeguarding");
                break;
            case 49:
                bundle.putString("title_key", "案件诉讼");
                bundle.putString("url_key","https://app.service.example/index.html#/Safeguarding");
                break;
            // Cases 50 to 53 likewise share the CompanyProject url and differ only in title_key.
            case 50:
                bundle.putString("title_key", "高新企业");
                bundle.putString("url_key","https://app.service.example/index.html#/CompanyProject");
                break;
            case 51:
                bundle.putString("title_key", "人才计划");
                bundle.putString("url_key","https://app.service.example/index.html#/CompanyProject");
                break;
            case 52:
                bundle.putString("title_key", "双软评估");
                bundle.putString("url_key","https://app.service.example/index.html#/CompanyProject");
                break;
            case 53:
                bundle.putString("title_key", "企业综合");
                bundle.putString("url_key","https://app.service.example/index.html#/CompanyProject");
                break;
        }
        // An id that matched no case reaches this line with an empty, non-null Bundle.
        return bundle;

    }
}
