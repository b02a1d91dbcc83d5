// Part of the stand-in server (see StandInServer): one handler per method of CrmApi, HzMzwApi and MzwApi, over the Store.
package standin.server;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The endpoints. Each returns the reply's data (Maps and Lists with the JSON names of the app's
 * beans) or throws Failure with a code other than "200" and a message the app shows.
 */
final class Endpoints {

    private static final String MOBILE = "1\\d{10}";
    private static final String SCROLL = "scroll-";

    private final StandInServer server;
    private final Store store;

    private Endpoints(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        Endpoints e = new Endpoints(server);
        // CrmApi (/crm/)
        server.route("banner/top", e::topBanner);
        server.route("design/hot", e::hotDesigns);
        server.route("design/list", e::designList);
        server.route("app/version", e::version);
        server.route("logo/industry", e::industries);
        server.route("logo/business", e::businesses);
        server.route("logo/list", e::logoList);
        // HzMzwApi (/api/ and /mz/)
        server.route("trademark/search", e::searchTrademarks);
        server.route("trademark/detail", e::trademarkDetail);
        server.route("patent/detail", e::patentDetail);
        server.route("es/trademark/byName", r -> e.trademarksBy(r, "applyChineseName"));
        server.route("es/trademark/byAgency", r -> e.trademarksBy(r, "agencyName"));
        server.route("es/patent/byApplicant", r -> e.patentsBy(r, "sqrName"));
        server.route("es/patent/byInventor", r -> e.patentsBy(r, "famingren"));
        server.route("es/patent/byAgent", r -> e.patentsBy(r, "diyidailiren"));
        server.route("es/patent/byAgency", r -> e.patentsBy(r, "dailijigoumingcheng"));
        server.route("intClass/list", e::classList);
        server.route("intClass/detail", e::classDetail);
        server.route("intClass/search", e::classSearch);
        server.route("monitor/add", e::addMonitor);
        server.route("monitor/cancel", e::cancelMonitor);
        server.route("monitor/trademarkList", e::monitoredTrademarks);
        server.route("monitor/patentList", e::monitoredPatents);
        server.route("member/homeNum", e::homeNum);
        server.route("collection/group", e::collectionGroups);
        server.route("collection/add", e::addCollection);
        server.route("collection/cancel", e::cancelCollection);
        server.route("collection/check", e::checkCollection);
        server.route("message/unreadCount", e::unreadCount);
        server.route("message/list", e::messageList);
        server.route("message/read", e::readMessages);
        server.route("file/upload", e::upload);
        // MzwApi (/wap/api, Action)
        // WeChat's open platform (WxApi), answered as WeChat does: plain JSON
        server.plainRoute("/sns/oauth2/access_token", e::wxAccessToken);

        server.action("leavePhone", e::leavePhone);
        server.action("sendMessage", e::sendMessage);
        server.action("checkCancel", e::checkCancel);
        server.action("cancelAccount", e::cancelAccount);
        server.action("changeMobile", e::changeMobile);
        server.action("forGetSendMessage", e::forgetSendMessage);
        server.action("checkResetCode", e::checkResetCode);
        server.action("resetPassword", e::resetPassword);
        server.action("pwdLogin", e::pwdLogin);
        server.action("wechatLogin", e::wechatLogin);
        server.action("codeLogin", e::codeLogin);
        server.action("bindPhone", e::bindPhone);
        server.action("editUserInfo", e::editUserInfo);
        server.action("getBrandList", e::mallBrands);
        server.action("getPatentList", e::mallPatents);
        server.action("getHotIndexDetail", e::hotIndex);
    }

    // ---------------------------------------------------------------- CrmApi

    private Object topBanner(Request r) {
        String appCode = r.str("appCode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> banner : store.banners) {
            if (empty(appCode) || appCode.equals(banner.get("appCode"))) {
                list.add(row("jumpType", banner.get("jumpType"), "jumpUrl", banner.get("jumpUrl"),
                        "imgUrl", base(r) + "/files/" + banner.get("image")));
            }
        }
        return list;
    }

    private Object hotDesigns(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> hot : maps(store.logo.get("hot"))) {
            list.add(design(r, template((String) hot.get("template")), ((Number) hot.get("palette")).intValue()));
        }
        return list;
    }

    /** Every template in every palette, palette by palette. */
    private Object designList(Request r) {
        List<Map<String, Object>> all = new ArrayList<>();
        int palettes = ((List<?>) store.logo.get("palettes")).size();
        for (int p = 0; p < palettes; p++) {
            for (Map<String, Object> template : templates()) {
                all.add(design(r, template, p));
            }
        }
        return page(all, r.integer("pageNum", 1), r.integer("pageSize", 30));
    }

    private Map<String, Object> design(Request r, Map<String, Object> template, int palette) {
        return row("imgUrl", svgUrl(r, template, palette), "industryCode", template.get("industryCode"),
                "businessCode", String.join(",", strings(template.get("businessCodes"))));
    }

    private Object version(Request r) {
        String current = r.required("copyrightNo");
        String appCode = empty(r.str("appCode")) ? "4" : r.str("appCode");
        for (Map<String, Object> version : store.versions) {
            if (appCode.equals(version.get("appCode"))
                    && (empty(r.str("appPort")) || r.str("appPort").equals(version.get("appPort")))) {
                String latest = (String) version.get("latestVersionNumber");
                boolean newer = compareVersions(latest, current) > 0;
                return row("updateType", newer ? ((Number) version.get("updateType")).intValue() : 0,
                        "updateText", newer ? version.get("updateText") : "",
                        "latestVersionNumber", latest);
            }
        }
        throw new Failure("404", "未找到该应用的版本信息");
    }

    private Object industries(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> industry : maps(store.logo.get("industries"))) {
            list.add(row("industryCode", industry.get("industryCode"), "industryDesc", industry.get("industryDesc")));
        }
        return list;
    }

    private Object businesses(Request r) {
        String code = r.required("industryCode");
        for (Map<String, Object> industry : maps(store.logo.get("industries"))) {
            if (code.equals(industry.get("industryCode"))) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> business : maps(industry.get("business"))) {
                    list.add(row("industryCode", code, "businessCode", business.get("businessCode"),
                            "businessDesc", business.get("businessDesc")));
                }
                return list;
            }
        }
        throw new Failure("404", "行业不存在");
    }

    /**
     * Generates the logos for an industry and its keywords: every template, those that fit the
     * keywords (then the industry) first, each in all palettes.
     */
    private Object logoList(Request r) {
        String industry = r.str("industryCode");
        Set<String> keywords = new HashSet<>(split(r.str("businessCode")));
        List<Map<String, Object>> ranked = new ArrayList<>(templates());
        Function<Map<String, Object>, Integer> score = t -> {
            int s = 0;
            for (String code : strings(t.get("businessCodes"))) {
                s += keywords.contains(code) ? 2 : 0;
            }
            return s + (industry != null && industry.equals(t.get("industryCode")) ? 1 : 0);
        };
        ranked.sort(Comparator.comparing(score).reversed());
        int palettes = ((List<?>) store.logo.get("palettes")).size();
        List<Map<String, Object>> logos = new ArrayList<>();
        for (Map<String, Object> template : page(ranked, r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            List<String> urls = new ArrayList<>();
            for (int p = 0; p < palettes; p++) {
                urls.add(svgUrl(r, template, p));
            }
            logos.add(row("templateUrl", String.join(",", urls), "price", template.get("price")));
        }
        return logos;
    }

    // ---------------------------------------------------------------- trademarks

    /**
     * Keyword search over one field (searchField 0 any, 1 name, 2 registration number, 3 goods or
     * services, 4 applicant, 5 agency), the four filters, aggregations over the keyword's matches,
     * and pages chained by scrollId.
     */
    private Object searchTrademarks(Request r) {
        String text = r.str("searchText") == null ? "" : r.str("searchText").trim();
        int field = r.integer("searchField", 0);
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> t : store.trademarks) {
            if (text.isEmpty() || matchesField(t, field, text)) {
                matches.add(t);
            }
        }
        matches.sort(Comparator.comparing((Map<String, Object> t) -> !text.equals(t.get("trademarkName")))
                .thenComparing(t -> (String) t.get("applyDate"), Comparator.reverseOrder()));
        Map<String, Object> aggregations = row(
                "intClass", buckets(matches, t -> (String) t.get("intClass"), k -> "第" + k + "类",
                        Comparator.comparingInt(Integer::parseInt)),
                "lawStatus", buckets(matches, t -> (String) t.get("lawStatus"), k -> k, null),
                "applyYear", buckets(matches, t -> year(t.get("applyDate")), k -> k + "年", Comparator.reverseOrder()),
                "regAnncYear", buckets(matches, t -> year(t.get("registerNoticeDate")), k -> k + "年", Comparator.reverseOrder()));
        List<Map<String, Object>> filtered = new ArrayList<>();
        for (Map<String, Object> t : matches) {
            if (in(r.str("intClass"), t.get("intClass")) && in(r.str("lawStatus"), t.get("lawStatus"))
                    && in(r.str("applyYear"), year(t.get("applyDate")))
                    && in(r.str("regAnncYear"), year(t.get("registerNoticeDate")))) {
                filtered.add(t);
            }
        }
        int offset = 0;
        String scrollId = r.str("scrollId");
        if (!empty(scrollId)) {
            if (!scrollId.matches(SCROLL + "\\d+")) {
                throw new Failure("400", "scrollId无效");
            }
            offset = Integer.parseInt(scrollId.substring(SCROLL.length()));
        }
        int size = Math.max(1, r.integer("pageSize", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        String memberId = memberId(r);
        for (Map<String, Object> t : filtered.subList(Math.min(offset, filtered.size()), Math.min(offset + size, filtered.size()))) {
            list.add(trademarkRow(t, memberId));
        }
        return row("total", filtered.size(), "list", list, "scrollId", SCROLL + (offset + list.size()),
                "aggregations", aggregations);
    }

    private static boolean matchesField(Map<String, Object> t, int field, String text) {
        boolean name = contains(t.get("trademarkName"), text);
        boolean number = contains(t.get("registrationNum"), text);
        boolean goods = false;
        for (Map<String, Object> g : maps(t.get("goodsService"))) {
            goods |= contains(g.get("goodsChineseName"), text);
        }
        boolean applicant = contains(t.get("applyChineseName"), text);
        boolean agency = contains(t.get("agencyName"), text);
        switch (field) {
            case 1:
                return name;
            case 2:
                return number;
            case 3:
                return goods;
            case 4:
                return applicant;
            case 5:
                return agency;
            default:
                return name || number || goods || applicant || agency;
        }
    }

    private Object trademarkDetail(Request r) {
        Map<String, Object> t = store.trademark(r.required("id"));
        if (t == null) {
            throw new Failure("404", "商标不存在");
        }
        String memberId = memberId(r);
        Map<String, Object> monitor = memberId == null ? null : store.monitor(memberId, "trademark", (String) t.get("tid"));
        Map<String, Object> detail = new LinkedHashMap<>(t);
        detail.remove("price");
        detail.put("trademarkId", t.get("tid"));
        detail.put("id", monitor == null ? "" : monitor.get("id"));
        detail.put("monitorStatus", monitor == null ? "0" : "1");
        detail.put("imgUrl", "");
        String end = (String) t.get("specialPeriodEndDate");
        String over = !empty(end) && end.compareTo(Store.now()) < 0 ? end : "";
        detail.put("applyProgress", row("applyDate", t.get("applyDate"), "instanceDate", t.get("firstInstanceNoticeDate"),
                "registerDate", t.get("registerNoticeDate"), "overDate", over));
        detail.put("flowList", flow(t, over));
        return detail;
    }

    /** The procedure steps that the trademark's dates and status imply, oldest first. */
    private static List<Map<String, Object>> flow(Map<String, Object> t, String over) {
        List<Map<String, Object>> steps = new ArrayList<>();
        String apply = (String) t.get("applyDate");
        steps.add(row("date", apply, "businessName", "商标注册申请", "linkName", "申请收文", "conclusion", "结束"));
        steps.add(row("date", apply, "businessName", "商标注册申请", "linkName", "受理通知书发文", "conclusion", "结束"));
        if ("已驳回".equals(t.get("lawStatus"))) {
            steps.add(row("date", LocalDate.parse(apply).plusDays(270).toString(), "businessName", "商标注册申请",
                    "linkName", "驳回通知发文", "conclusion", "驳回"));
        }
        if (!empty((String) t.get("firstInstanceNoticeDate"))) {
            steps.add(row("date", t.get("firstInstanceNoticeDate"), "businessName", "商标注册申请", "linkName", "初审公告",
                    "conclusion", "结束"));
        }
        if (!empty((String) t.get("registerNoticeDate"))) {
            steps.add(row("date", t.get("registerNoticeDate"), "businessName", "商标注册申请", "linkName", "注册证发文",
                    "conclusion", "结束"));
        }
        if (!over.isEmpty()) {
            steps.add(row("date", over, "businessName", "商标注销", "linkName", "专用权期满", "conclusion", "结束"));
        }
        return steps;
    }

    private Object trademarksBy(Request r, String key) {
        String text = r.required("searchText");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> t : store.trademarks) {
            if (contains(t.get(key), text)) {
                matches.add(t);
            }
        }
        matches.sort(Comparator.comparing((Map<String, Object> t) -> (String) t.get("applyDate")).reversed());
        String memberId = memberId(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : page(matches, r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            list.add(trademarkRow(t, memberId));
        }
        return row("total", matches.size(), "list", list);
    }

    private Map<String, Object> trademarkRow(Map<String, Object> t, String memberId) {
        boolean monitored = memberId != null && store.monitor(memberId, "trademark", (String) t.get("tid")) != null;
        return row("tid", t.get("tid"), "trademarkName", t.get("trademarkName"), "registrationNum", t.get("registrationNum"),
                "intClass", t.get("intClass"), "lawStatus", t.get("lawStatus"), "applyDate", t.get("applyDate"),
                "registerNoticeDate", t.get("registerNoticeDate"), "applyChineseName", t.get("applyChineseName"),
                "agencyName", t.get("agencyName"), "imgUrl", "", "monitorStatus", monitored ? 1 : 0);
    }

    // ---------------------------------------------------------------- patents

    private Object patentDetail(Request r) {
        Map<String, Object> p = store.patent(r.required("id"));
        if (p == null) {
            throw new Failure("404", "专利不存在");
        }
        String memberId = memberId(r);
        Map<String, Object> monitor = memberId == null ? null : store.monitor(memberId, "patent", (String) p.get("patentId"));
        Map<String, Object> detail = new LinkedHashMap<>(p);
        detail.remove("price");
        detail.remove("typeCode");
        detail.remove("typeName");
        detail.put("id", monitor == null ? "" : monitor.get("id"));
        detail.put("monitorStatus", monitor == null ? "0" : "1");
        detail.put("imgUrl", "");
        return detail;
    }

    private Object patentsBy(Request r, String key) {
        String text = r.required("searchText");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> p : store.patents) {
            if (contains(p.get(key), text)) {
                matches.add(p);
            }
        }
        matches.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("shenqingri")).reversed());
        String memberId = memberId(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : page(matches, r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            boolean monitored = memberId != null && store.monitor(memberId, "patent", (String) p.get("patentId")) != null;
            list.add(row("patentId", p.get("patentId"), "type", p.get("type"), "anjianzhuangtai", p.get("anjianzhuangtai"),
                    "mingcheng", p.get("mingcheng"), "shenqinghao", p.get("shenqinghao"), "famingren", p.get("famingren"),
                    "sqr_name", p.get("sqrName"), "shenqingri", p.get("shenqingri"),
                    "shouquangonggaori", p.get("shouquangonggaori"), "gonggaori", p.get("gonggaori"), "imgUrl", "",
                    "monitorStatus", monitored ? 1 : 0));
        }
        return row("total", matches.size(), "list", list);
    }

    // ---------------------------------------------------------------- classes

    private Object classList(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : page(store.classes, r.integer("page", 1), r.integer("pageSize", 45))) {
            int items = 0;
            for (Map<String, Object> group : maps(c.get("groups"))) {
                items += maps(group.get("items")).size();
            }
            int id = ((Number) c.get("id")).intValue();
            list.add(row("id", id, "code", c.get("code"), "short_name", "第" + id + "类 " + c.get("name"), "name", c.get("name"),
                    "count", String.valueOf(items)));
        }
        return row("total", store.classes.size(), "list", list);
    }

    private Object classDetail(Request r) {
        Map<String, Object> c = store.intClass(r.integer("id", -1));
        if (c == null) {
            throw new Failure("404", "类别不存在");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : maps(c.get("groups"))) {
            groups.add(group(c, group, maps(group.get("items"))));
        }
        return row("list", groups);
    }

    /** The similar groups whose goods or services match the keyword, each with its matching rows. */
    private Object classSearch(Request r) {
        String text = r.required("searchText");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> c : store.classes) {
            for (Map<String, Object> group : maps(c.get("groups"))) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> item : maps(group.get("items"))) {
                    if (contains(group.get("name"), text) || contains(item.get("name"), text)) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    groups.add(group(c, group, items));
                }
            }
        }
        return row("total", groups.size(), "list", page(groups, r.integer("page", 1), r.integer("pageSize", 45)));
    }

    private static Map<String, Object> group(Map<String, Object> c, Map<String, Object> group, List<Map<String, Object>> items) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : items) {
            rows.add(row("code", item.get("code"), "name", item.get("name")));
        }
        return row("intClass", c.get("code"), "code", group.get("code"), "name", group.get("name"),
                "notes", group.get("notes"), "remark", group.get("remark"), "list", rows);
    }

    // ---------------------------------------------------------------- monitors

    private Object addMonitor(Request r) {
        String memberId = requireMember(r);
        String type = r.required("monitorType");
        boolean trademark = "trademark".equals(type);
        if (!trademark && !"patent".equals(type)) {
            throw new Failure("400", "监测类型错误");
        }
        List<String> ids = list(r, "ptOrTkIds");
        if (ids.isEmpty()) {
            throw new Failure("400", trademark ? "请选择要监测的商标" : "请选择要监测的专利");
        }
        List<String> targets = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> target = trademark ? store.trademark(id) : store.patent(id);
            if (target == null) {
                throw new Failure("404", trademark ? "未找到该商标，请核对注册号" : "未找到该专利，请核对申请号");
            }
            String targetId = (String) target.get(trademark ? "tid" : "patentId");
            if (store.monitor(memberId, type, targetId) != null) {
                throw new Failure("409", trademark ? "该商标已在监测中" : "该专利已在监测中");
            }
            targets.add(targetId);
        }
        List<Object> created = new ArrayList<>();
        for (String targetId : targets) {
            created.add(store.addMonitor(memberId, type, targetId).get("id"));
        }
        return created;
    }

    private Object cancelMonitor(Request r) {
        String memberId = requireMember(r);
        String id = r.required("id");
        if (!store.removeMonitor(memberId, id)) {
            throw new Failure("404", "监测记录不存在");
        }
        return id;
    }

    private Object monitoredTrademarks(Request r) {
        String memberId = requireMember(r);
        List<Map<String, Object>> monitors = newestFirst(store.monitorsOf(memberId, "trademark"), "time");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> monitor : page(monitors, r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            Map<String, Object> t = store.trademark((String) monitor.get("targetId"));
            list.add(row("id", monitor.get("id"), "tid", t.get("tid"), "trademarkName", t.get("trademarkName"),
                    "registrationNum", t.get("registrationNum"), "intClass", t.get("intClass"),
                    "lawStatus", t.get("lawStatus"), "applyDate", t.get("applyDate"),
                    "applyChineseName", t.get("applyChineseName"), "imgUrl", ""));
        }
        return row("total", monitors.size(), "list", list);
    }

    private Object monitoredPatents(Request r) {
        String memberId = requireMember(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> monitor : page(newestFirst(store.monitorsOf(memberId, "patent"), "time"),
                r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            Map<String, Object> p = store.patent((String) monitor.get("targetId"));
            list.add(row("id", monitor.get("id"), "patentId", p.get("patentId"), "patentType", p.get("type"),
                    "patentStatus", p.get("anjianzhuangtai"), "patentName", p.get("mingcheng"),
                    "applicationNo", p.get("shenqinghao"), "applicationDate", p.get("shenqingri"),
                    "inventor", p.get("famingren"), "applicant", p.get("sqrName"),
                    "shouquangonggaori", p.get("shouquangonggaori"), "announcementDate", p.get("shouquangonggaori"),
                    "imgUrl", ""));
        }
        return list;
    }

    private Object homeNum(Request r) {
        String memberId = requireMember(r);
        return Arrays.asList(
                row("desc", "trademark", "count", String.valueOf(store.monitorsOf(memberId, "trademark").size())),
                row("desc", "patent", "count", String.valueOf(store.monitorsOf(memberId, "patent").size())),
                row("desc", "collection", "count", String.valueOf(store.collectionsOf(memberId).size())),
                row("desc", "message", "count", String.valueOf(unread(memberId))));
    }

    // ---------------------------------------------------------------- collections

    /** One page of the member's collections, newest first, grouped by kind (商标, 专利). */
    private Object collectionGroups(Request r) {
        String memberId = requireMember(r);
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> c : page(newestFirst(store.collectionsOf(memberId), "time"),
                r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            boolean brand = "Brand".equals(c.get("collectType"));
            Map<String, Object> item = brand ? store.trademark((String) c.get("collectId")) : store.patent((String) c.get("collectId"));
            groups.computeIfAbsent(brand ? "商标" : "专利", k -> new ArrayList<>())
                    .add(row("id", c.get("id"), "collectId", c.get("collectId"), "collectType", c.get("collectType"),
                            "name", item.get(brand ? "trademarkName" : "mingcheng"),
                            "price", item.get("price") == null ? "" : item.get("price"), "imgUrl", "",
                            "time", c.get("time")));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            list.add(row("groupName", group.getKey(), "list", group.getValue()));
        }
        return list;
    }

    /** Collects an item, or cancels its collection when operatNo is "0". */
    private Object addCollection(Request r) {
        String memberId = requireMember(r);
        String type = collectType(r);
        String id = collectId(r, type);
        Map<String, Object> existing = store.collection(memberId, type, id);
        if ("0".equals(r.str("operatNo"))) {
            if (existing == null) {
                throw new Failure("404", "尚未收藏");
            }
            store.removeCollections(memberId, Collections.singletonList((String) existing.get("id")));
            return existing.get("id");
        }
        if (existing != null) {
            throw new Failure("409", "已收藏");
        }
        return store.addCollection(memberId, type, id).get("id");
    }

    private Object cancelCollection(Request r) {
        String memberId = requireMember(r);
        List<String> ids = list(r, "ids");
        if (ids.isEmpty()) {
            throw new Failure("400", "请选择要取消的收藏");
        }
        int removed = store.removeCollections(memberId, ids);
        if (removed == 0) {
            throw new Failure("404", "收藏记录不存在");
        }
        return removed;
    }

    private Object checkCollection(Request r) {
        String memberId = requireMember(r);
        String type = collectType(r);
        return store.collection(memberId, type, collectId(r, type)) == null ? 0 : 1;
    }

    private String collectType(Request r) {
        String type = first(r, "collectType", "type");
        if (!"Brand".equals(type) && !"Patent".equals(type)) {
            throw new Failure("400", "收藏类型错误");
        }
        return type;
    }

    /** The collected item's id as stored: a registration number for a brand, a patent id for a patent. */
    private String collectId(Request r, String type) {
        String id = first(r, "collectId", "id");
        if (empty(id)) {
            throw new Failure("400", "缺少参数collectId");
        }
        Map<String, Object> item = "Brand".equals(type) ? store.trademark(id) : store.patent(id);
        if (item == null) {
            throw new Failure("404", "收藏对象不存在");
        }
        return (String) item.get("Brand".equals(type) ? "registrationNum" : "patentId");
    }

    // ---------------------------------------------------------------- messages, uploads

    private Object unreadCount(Request r) {
        return unread(requireMember(r));
    }

    private int unread(String memberId) {
        int count = 0;
        for (Map<String, Object> message : store.messagesOf(memberId)) {
            count += Boolean.TRUE.equals(message.get("read")) ? 0 : 1;
        }
        return count;
    }

    private Object messageList(Request r) {
        String memberId = requireMember(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : page(newestFirst(store.messagesOf(memberId), "createTime"),
                r.integer("pageNum", 1), r.integer("pageSize", 20))) {
            list.add(row("id", message.get("id"), "msgContent", message.get("msgContent"),
                    "createTime", message.get("createTime"), "read", message.get("read")));
        }
        return list;
    }

    /** Marks all the member's messages read. */
    private Object readMessages(Request r) {
        String memberId = requireMember(r);
        int marked = 0;
        for (Map<String, Object> message : store.messagesOf(memberId)) {
            if (!Boolean.TRUE.equals(message.get("read"))) {
                message.put("read", true);
                marked++;
            }
        }
        return marked;
    }

    private Object upload(Request r) {
        if (r.file == null || r.file.length == 0) {
            throw new Failure("400", "请选择要上传的文件");
        }
        return base(r) + "/files/" + store.upload(r.str("customFolder"), r.fileName, r.file);
    }

    // ---------------------------------------------------------------- MzwApi: leads

    private Object leavePhone(Request r) {
        String phone = mobile(r);
        Map<String, Object> fields = new LinkedHashMap<>(r.params);
        fields.remove("Action");
        fields.put("mobile", phone);
        return store.addLead(fields).get("id");
    }

    // ---------------------------------------------------------------- MzwApi: account

    /**
     * Sends a code: type "12" (cancel account) to the member's phone, the others ("1" login, "2"
     * bind, "3" change phone) to `mobile`.
     */
    private Object sendMessage(Request r) {
        String type = r.str("type");
        String phone;
        if ("12".equals(type)) {
            phone = (String) requireMemberRecord(r).get("member_mobile");
        } else {
            phone = mobile(r);
            if ("3".equals(type) && store.memberByMobileRecord(phone) != null) {
                throw new Failure("409", "该手机号已被注册");
            }
        }
        store.sendCode(phone);
        return "验证码已发送";
    }

    private Object checkCancel(Request r) {
        checkCode((String) requireMemberRecord(r).get("member_mobile"), r.str("code"));
        return "验证通过";
    }

    private Object cancelAccount(Request r) {
        Map<String, Object> member = requireMemberRecord(r);
        String phone = (String) member.get("member_mobile");
        checkCode(phone, r.str("code"));
        store.useCode(phone);
        store.removeMember((String) member.get("member_id"));
        return "账号已注销";
    }

    private Object changeMobile(Request r) {
        Map<String, Object> member = requireMemberRecord(r);
        String phone = mobile(r);
        checkCode(phone, r.str("code"));
        Map<String, Object> owner = store.memberByMobileRecord(phone);
        if (owner != null && owner != member) {
            throw new Failure("409", "该手机号已被注册");
        }
        store.useCode(phone);
        member.put("member_mobile", phone);
        return userInfo(member);
    }

    private Object forgetSendMessage(Request r) {
        String phone = mobile(r);
        Map<String, Object> member = store.memberByMobileRecord(phone);
        if (member == null) {
            throw new Failure("404", "该手机号未注册");
        }
        store.sendCode(phone);
        return userInfo(member);
    }

    private Object checkResetCode(Request r) {
        checkCode(mobile(r), r.str("code"));
        return "验证通过";
    }

    private Object resetPassword(Request r) {
        String phone = mobile(r);
        String pwd = r.str("pwd");
        if (empty(pwd)) {
            throw new Failure("400", "请输入新密码");
        }
        checkCode(phone, r.str("code"));
        Map<String, Object> member = store.memberByMobileRecord(phone);
        if (member == null) {
            throw new Failure("404", "该手机号未注册");
        }
        store.useCode(phone);
        member.put("password", pwd.toLowerCase(Locale.ROOT));
        return "密码已重置";
    }

    private Object pwdLogin(Request r) {
        String name = r.str("login_name");
        if (empty(name)) {
            throw new Failure("400", "请输入手机号");
        }
        if (empty(r.str("pwd"))) {
            throw new Failure("400", "请输入密码");
        }
        Map<String, Object> member = store.memberByMobileRecord(name.trim());
        if (member == null) {
            throw new Failure("404", "该账号未注册");
        }
        if (!Store.passwordMatches(member, r.str("pwd"))) {
            throw new Failure("401", "密码错误");
        }
        return userInfo(member);
    }

    /** The member bound to the WeChat account, or a member without phone when none is bound yet. */
    private Object wechatLogin(Request r) {
        Map<String, Object> member = store.memberByUnionId(r.required("wx_union_id"));
        if (member == null) {
            return row("member_id", "", "member_mobile", "", "member_name", "", "member_avatar", "", "member_sex", "");
        }
        return userInfo(member);
    }

    /** Logs in with a code sent to the phone; a phone without an account gets a new one. */
    private Object codeLogin(Request r) {
        String phone = mobile(r);
        checkCode(phone, r.str("code"));
        store.useCode(phone);
        Map<String, Object> member = store.memberByMobileRecord(phone);
        return userInfo(member != null ? member : store.addMember(phone));
    }

    private Object bindPhone(Request r) {
        String unionId = r.required("wx_union_id");
        String phone = mobile(r);
        checkCode(phone, r.str("code"));
        Map<String, Object> member = store.memberByMobileRecord(phone);
        if (member != null && !empty((String) member.get("wx_union_id")) && !unionId.equals(member.get("wx_union_id"))) {
            throw new Failure("409", "该手机号已绑定其他微信");
        }
        Map<String, Object> bound = store.memberByUnionId(unionId);
        if (bound != null && bound != member) {
            throw new Failure("409", "该微信已绑定其他手机号");
        }
        store.useCode(phone);
        if (member == null) {
            member = store.addMember(phone);
        }
        member.put("wx_union_id", unionId);
        return userInfo(member);
    }

    private Object editUserInfo(Request r) {
        Map<String, Object> member = requireMemberRecord(r);
        String name = r.str("member_name");
        if (name != null && name.trim().isEmpty()) {
            throw new Failure("400", "昵称不能为空");
        }
        String sex = r.str("member_sex");
        if (!empty(sex) && !"1".equals(sex) && !"2".equals(sex)) {
            throw new Failure("400", "性别错误");
        }
        if (name != null) {
            member.put("member_name", name.trim());
        }
        if (sex != null) {
            member.put("member_sex", sex);
        }
        if (r.str("member_avatar") != null) {
            member.put("member_avatar", r.str("member_avatar"));
        }
        return userInfo(member);
    }

    /** A WeChat login code for the user's openid and unionid, or WeChat's error for a bad code. */
    private Object wxAccessToken(Request r) {
        // This stub never checks the secret parameter, and it answers a missing appid or a wrong
        // grant_type with 40029 as well, whereas WeChat rejects a bad appid or secret with error
        // codes of their own.
        String unionId = store.useWxCode(r.str("code"));
        if (unionId == null || empty(r.str("appid")) || !"authorization_code".equals(r.str("grant_type"))) {
            return row("errcode", 40029, "errmsg", "invalid code");
        }
        // This stub always returns unionid, whereas WeChat includes it only when the app is bound
        // to an open-platform account.
        return row("access_token", "token-" + r.str("code"), "expires_in", 7200,
                "refresh_token", "refresh-" + r.str("code"), "openid", "openid-" + unionId,
                "scope", "snsapi_userinfo", "unionid", unionId);
    }

    // ---------------------------------------------------------------- MzwApi: mall

    /** Trademarks on sale: keyword, class (category) and price range ("a-b", "a-") filters. */
    private Object mallBrands(Request r) {
        String keyword = r.str("keyword");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> t : store.trademarks) {
            if (t.get("price") != null && (empty(keyword) || contains(t.get("trademarkName"), keyword))
                    && in(r.str("category"), t.get("intClass")) && priceIn(r.str("price"), (String) t.get("price"))) {
                matches.add(t);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : page(matches, pageNum(r), r.integer("pageSize", 20))) {
            Map<String, Object> c = store.intClass(Integer.parseInt((String) t.get("intClass")));
            list.add(row("id", t.get("registrationNum"), "name", t.get("trademarkName"), "logo_path", "",
                    "price", t.get("price"), "category_name", "第" + t.get("intClass") + "类 " + c.get("name"),
                    "intClass", t.get("intClass"), "tid", t.get("tid")));
        }
        return row("total", matches.size(), "list", list);
    }

    /** Patents on sale: keyword, type ("1" invention, "2" utility model, "3" design) and price range. */
    private Object mallPatents(Request r) {
        String keyword = r.str("keyword");
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> p : store.patents) {
            if (p.get("price") != null && (empty(keyword) || contains(p.get("mingcheng"), keyword))
                    && in(r.str("type"), p.get("typeCode")) && priceIn(r.str("price"), (String) p.get("price"))) {
                matches.add(p);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : page(matches, pageNum(r), r.integer("pageSize", 20))) {
            list.add(row("id", p.get("patentId"), "title", p.get("mingcheng"), "price", p.get("price"),
                    "type_name", p.get("typeName"), "shenqinghao", p.get("shenqinghao")));
        }
        return row("total", matches.size(), "list", list);
    }

    /** How many trademarks and patents carry the keyword (all of them without one) in their names. */
    private Object hotIndex(Request r) {
        String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
        int trademarks = 0;
        for (Map<String, Object> t : store.trademarks) {
            trademarks += contains(t.get("trademarkName"), keyword) ? 1 : 0;
        }
        int patents = 0;
        for (Map<String, Object> p : store.patents) {
            patents += contains(p.get("mingcheng"), keyword) ? 1 : 0;
        }
        return row("keyword", keyword, "trademarkCount", trademarks, "patentCount", patents);
    }

    // ---------------------------------------------------------------- helpers

    private String base(Request r) {
        return r.url != null ? r.url : server.url();
    }

    private List<Map<String, Object>> templates() {
        return maps(store.logo.get("templates"));
    }

    private Map<String, Object> template(String name) {
        for (Map<String, Object> template : templates()) {
            if (name.equals(template.get("name"))) {
                return template;
            }
        }
        throw new IllegalStateException("no template " + name);
    }

    private String svgUrl(Request r, Map<String, Object> template, int palette) {
        return base(r) + "/svg/" + template.get("name") + "_c" + palette + ".svg";
    }

    /** The member id the request names (userId, memberId or member_id), or null when none. */
    private static String memberId(Request r) {
        String id = first(r, "userId", "memberId", "member_id");
        return empty(id) ? null : id;
    }

    private String requireMember(Request r) {
        return (String) requireMemberRecord(r).get("member_id");
    }

    private Map<String, Object> requireMemberRecord(Request r) {
        String id = memberId(r);
        if (id == null) {
            throw new Failure("401", "请先登录");
        }
        Map<String, Object> member = store.member(id);
        if (member == null) {
            throw new Failure("401", "用户不存在，请重新登录");
        }
        return member;
    }

    private static String mobile(Request r) {
        String mobile = r.str("mobile");
        if (empty(mobile)) {
            throw new Failure("400", "请输入手机号");
        }
        if (!mobile.trim().matches(MOBILE)) {
            throw new Failure("400", "请输入正确的手机号");
        }
        return mobile.trim();
    }

    private void checkCode(String phone, String code) {
        if (empty(code)) {
            throw new Failure("400", "请输入验证码");
        }
        if (!store.codeMatches(phone, code.trim())) {
            throw new Failure("400", "验证码错误");
        }
    }

    private static Map<String, Object> userInfo(Map<String, Object> member) {
        return row("member_id", member.get("member_id"), "member_mobile", member.get("member_mobile"),
                "member_name", member.get("member_name"), "member_avatar", member.get("member_avatar"),
                "member_sex", member.get("member_sex"));
    }

    private static int pageNum(Request r) {
        return r.integer("pageNum", r.integer("page", 1));
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.max(0, pageNum - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** By the time under key, newest first; of two with the same time, the one added later first. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records, String key) {
        List<Map<String, Object>> result = new ArrayList<>(records);
        Collections.reverse(result);
        result.sort(Comparator.comparing((Map<String, Object> record) -> (String) record.get(key)).reversed());
        return result;
    }

    /** Counts per value, as KeyCount rows (key, name, count); by count when no order is given. */
    private static List<Map<String, Object>> buckets(List<Map<String, Object>> records, Function<Map<String, Object>, String> key,
                                                     Function<String, String> name, Comparator<String> order) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Map<String, Object> record : records) {
            String value = key.apply(record);
            if (!empty(value)) {
                counts.merge(value, 1, Integer::sum);
            }
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort(order != null ? order : Comparator.comparing(counts::get, Comparator.reverseOrder()));
        List<Map<String, Object>> list = new ArrayList<>();
        // Row 0 is "全部": its empty key clears the filter (the app's menus treat row 0 so).
        list.add(row("key", "", "name", "全部", "count", String.valueOf(records.size())));
        for (String k : keys) {
            list.add(row("key", k, "name", name.apply(k), "count", String.valueOf(counts.get(k))));
        }
        return list;
    }

    private static String year(Object date) {
        String text = (String) date;
        return empty(text) || text.length() < 4 ? "" : text.substring(0, 4);
    }

    /** True when no filter is given, or the value is one of the filter's comma-separated values. */
    private static boolean in(String filter, Object value) {
        return empty(filter) || split(filter).contains(String.valueOf(value));
    }

    /** A price range "a-b" (b excluded) or "a-"; a negotiable price ("0") is in no range. */
    private static boolean priceIn(String range, String price) {
        if (empty(range)) {
            return true;
        }
        double value = Double.parseDouble(price);
        if (value <= 0) {
            return false;
        }
        String[] bounds = range.split("-", -1);
        double low = bounds[0].isEmpty() ? 0 : Double.parseDouble(bounds[0]);
        double high = bounds.length < 2 || bounds[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(bounds[1]);
        return value >= low && value < high;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static boolean contains(Object value, String text) {
        return value != null && String.valueOf(value).toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String first(Request r, String... keys) {
        for (String key : keys) {
            if (!empty(r.str(key))) {
                return r.str(key).trim();
            }
        }
        return null;
    }

    private static List<String> split(String text) {
        List<String> values = new ArrayList<>();
        if (text != null) {
            for (String value : text.split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    /** A list parameter: a JSON array, or comma-separated text. */
    private static List<String> list(Request r, String key) {
        Object value = r.params.get(key);
        if (!(value instanceof List)) {
            return split(r.str(key));
        }
        Request item = new Request();
        List<String> values = new ArrayList<>();
        for (Object element : (List<?>) value) {
            item.params.put("v", element);
            if (!empty(item.str("v"))) {
                values.add(item.str("v").trim());
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static List<String> strings(Object value) {
        List<String> result = new ArrayList<>();
        for (Object element : (List<?>) value) {
            result.add(String.valueOf(element));
        }
        return result;
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }
}
