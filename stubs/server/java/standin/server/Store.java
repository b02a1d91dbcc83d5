// Part of the stand-in server (see StandInServer): the data set and the per-user state, loaded from the JSON files in stubs/server/resources/standin/.
package standin.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Trademarks, patents, classes, logo templates, banners and versions (read only), and the state that
 * requests change: members, verification codes, monitors, collections, messages, leads and uploads.
 * Records are the JSON objects of the data files (Maps). The read-only data and the banner images are
 * loaded once; reset() reloads the state that requests change.
 */
public class Store {

    private static final Pattern SVG_NAME = Pattern.compile("(\\w+?)(?:_c(\\d+))?\\.svg");

    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    final List<Map<String, Object>> trademarks;
    final List<Map<String, Object>> patents;
    final List<Map<String, Object>> classes;
    final Map<String, Object> logo;
    final List<Map<String, Object>> banners;
    final List<Map<String, Object>> versions;
    /** The banners' images by name, put back into uploads on every reset. */
    private final Map<String, byte[]> bannerImages = new LinkedHashMap<>();
    /** The SVG templates read so far, by resource name. */
    private final Map<String, byte[]> svgTemplates = new ConcurrentHashMap<>();

    private List<Map<String, Object>> members;
    private List<Map<String, Object>> monitors;
    private List<Map<String, Object>> collections;
    private List<Map<String, Object>> messages;
    private final List<Map<String, Object>> leads = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId;

    Store() {
        trademarks = list("trademarks.json");
        patents = list("patents.json");
        classes = list("classes.json");
        logo = load("logo.json", new TypeToken<Map<String, Object>>() {
        }.getType());
        banners = list("banners.json");
        versions = list("version.json");
        for (Map<String, Object> banner : banners) {
            List<?> colors = (List<?>) banner.get("colors");
            bannerImages.put((String) banner.get("image"), png(750, 300, color(colors.get(0)), color(colors.get(1))));
        }
        reset();
    }

    /** Reloads the starting state; forgets codes, leads and uploads (but the banner images). */
    public synchronized void reset() {
        members = list("users.json");
        for (Map<String, Object> member : members) {
            member.put("password", md5((String) member.get("password")));
        }
        Map<String, List<Map<String, Object>>> state = load("state.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() {
                }.getType());
        nextId = 1;
        monitors = withIds(state.get("monitors"), "M");
        collections = withIds(state.get("collections"), "C");
        messages = withIds(state.get("messages"), "N");
        leads.clear();
        codes.clear();
        wxCodes.clear();
        uploads.clear();
        uploads.putAll(bannerImages);
    }

    // ---- what the tests read ----

    /** The last code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * What WeChat does when its user lets the app log in: a one-time code for the WeChat account
     * (its unionid), which the app exchanges at sns/oauth2/access_token.
     */
    public synchronized String wxAuthCode(String unionId) {
        // Codes made here never expire, unlike WeChat's, which lapse when unused for five minutes;
        // as with WeChat's, each is accepted only once, because useWxCode removes it.
        String code = "wx" + String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        wxCodes.put(code, unionId);
        return code;
    }

    /** Every lead stored so far (leavePhone), oldest first, with the fields the app sent. */
    public synchronized List<Map<String, Object>> leads() {
        return copy(leads);
    }

    /** The member with this phone (member_id, member_mobile, member_name, ...), or null. */
    public synchronized Map<String, Object> memberByMobile(String mobile) {
        Map<String, Object> member = find(members, "member_mobile", mobile);
        return member == null ? null : new LinkedHashMap<>(member);
    }

    /** The member's monitors (type "trademark"/"patent", targetId: tid or patentId), oldest first. */
    public synchronized List<Map<String, Object>> monitors(String memberId) {
        return copy(owned(monitors, memberId));
    }

    /** The member's collections (collectType "Brand"/"Patent", collectId), oldest first. */
    public synchronized List<Map<String, Object>> collections(String memberId) {
        return copy(owned(collections, memberId));
    }

    /** The member's messages (msgContent, createTime, read), oldest first. */
    public synchronized List<Map<String, Object>> messages(String memberId) {
        return copy(owned(messages, memberId));
    }

    // ---- members and codes ----

    Map<String, Object> member(String memberId) {
        return find(members, "member_id", memberId);
    }

    Map<String, Object> memberByMobileRecord(String mobile) {
        return find(members, "member_mobile", mobile);
    }

    Map<String, Object> memberByUnionId(String unionId) {
        return find(members, "wx_union_id", unionId);
    }

    Map<String, Object> addMember(String mobile) {
        int max = 10000;
        for (Map<String, Object> member : members) {
            max = Math.max(max, Integer.parseInt((String) member.get("member_id")));
        }
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("member_id", String.valueOf(max + 1));
        member.put("member_mobile", mobile);
        member.put("password", "");
        member.put("member_name", "用户" + mobile.substring(mobile.length() - 4));
        member.put("member_avatar", "");
        member.put("member_sex", "");
        member.put("wx_union_id", "");
        members.add(member);
        return member;
    }

    /** Removes the member with its monitors, collections and messages. */
    void removeMember(String memberId) {
        members.remove(member(memberId));
        monitors.removeAll(owned(monitors, memberId));
        collections.removeAll(owned(collections, memberId));
        messages.removeAll(owned(messages, memberId));
    }

    static boolean passwordMatches(Map<String, Object> member, String md5) {
        String password = (String) member.get("password");
        return password != null && !password.isEmpty() && password.equalsIgnoreCase(md5);
    }

    String sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    void useCode(String phone) {
        codes.remove(phone);
    }

    /** The unionid a WeChat code was given for, once; null for an unknown or used code. */
    String useWxCode(String code) {
        return code == null ? null : wxCodes.remove(code);
    }

    // ---- data set ----

    /** A trademark by its tid or registration number. */
    Map<String, Object> trademark(String id) {
        Map<String, Object> trademark = find(trademarks, "tid", id);
        return trademark != null ? trademark : find(trademarks, "registrationNum", id);
    }

    /** A patent by its id or application number. */
    Map<String, Object> patent(String id) {
        Map<String, Object> patent = find(patents, "patentId", id);
        return patent != null ? patent : find(patents, "shenqinghao", id);
    }

    Map<String, Object> intClass(int id) {
        for (Map<String, Object> c : classes) {
            if (((Number) c.get("id")).intValue() == id) {
                return c;
            }
        }
        return null;
    }

    // ---- monitors ----

    List<Map<String, Object>> monitorsOf(String memberId, String type) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> monitor : owned(monitors, memberId)) {
            if (type.equals(monitor.get("type"))) {
                result.add(monitor);
            }
        }
        return result;
    }

    Map<String, Object> monitor(String memberId, String type, String targetId) {
        for (Map<String, Object> monitor : monitorsOf(memberId, type)) {
            if (targetId.equals(monitor.get("targetId"))) {
                return monitor;
            }
        }
        return null;
    }

    Map<String, Object> addMonitor(String memberId, String type, String targetId) {
        Map<String, Object> monitor = record("M", memberId);
        monitor.put("type", type);
        monitor.put("targetId", targetId);
        monitors.add(monitor);
        return monitor;
    }

    boolean removeMonitor(String memberId, String id) {
        Map<String, Object> monitor = find(owned(monitors, memberId), "id", id);
        return monitor != null && monitors.remove(monitor);
    }

    // ---- collections ----

    List<Map<String, Object>> collectionsOf(String memberId) {
        return owned(collections, memberId);
    }

    Map<String, Object> collection(String memberId, String collectType, String collectId) {
        for (Map<String, Object> collection : owned(collections, memberId)) {
            if (collectType.equals(collection.get("collectType")) && collectId.equals(collection.get("collectId"))) {
                return collection;
            }
        }
        return null;
    }

    Map<String, Object> addCollection(String memberId, String collectType, String collectId) {
        Map<String, Object> collection = record("C", memberId);
        collection.put("collectType", collectType);
        collection.put("collectId", collectId);
        collections.add(collection);
        return collection;
    }

    int removeCollections(String memberId, List<String> ids) {
        int removed = 0;
        Iterator<Map<String, Object>> iterator = collections.iterator();
        while (iterator.hasNext()) {
            Map<String, Object> collection = iterator.next();
            if (memberId.equals(collection.get("memberId")) && ids.contains(String.valueOf(collection.get("id")))) {
                iterator.remove();
                removed++;
            }
        }
        return removed;
    }

    // ---- messages, leads, uploads ----

    List<Map<String, Object>> messagesOf(String memberId) {
        return owned(messages, memberId);
    }

    Map<String, Object> addLead(Map<String, Object> fields) {
        Map<String, Object> lead = new LinkedHashMap<>();
        lead.put("id", "L" + nextId++);
        lead.putAll(fields);
        lead.put("time", now());
        leads.add(lead);
        return lead;
    }

    /** Stores the bytes under a new name (folder, number, the file's extension) and returns it. */
    String upload(String folder, String fileName, byte[] data) {
        String ext = ".jpg";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        String prefix = folder == null || !folder.matches("[A-Za-z0-9_-]+") ? "upload" : folder;
        String name = prefix + "-" + nextId++ + ext;
        uploads.put(name, data);
        return name;
    }

    /**
     * An SVG template by name: "t01.svg" in the first palette, "t01_c2.svg" in palette 2. Null when
     * there is no such template or palette.
     */
    public byte[] svg(String name) {
        Matcher m = SVG_NAME.matcher(name);
        if (!m.matches()) {
            return null;
        }
        List<?> palettes = (List<?>) logo.get("palettes");
        int index = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        // A missing template is not cached (computeIfAbsent keeps no null), so it stays missing.
        byte[] template = svgTemplates.computeIfAbsent("svg/" + m.group(1) + ".svg", Store::resource);
        if (template == null || index >= palettes.size()) {
            return null;
        }
        List<?> palette = (List<?>) palettes.get(index);
        String text = new String(template, StandardCharsets.UTF_8)
                .replace("{{c1}}", (String) palette.get(0))
                .replace("{{c2}}", (String) palette.get(1));
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> record(String prefix, String memberId) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", prefix + nextId++);
        record.put("memberId", memberId);
        record.put("time", now());
        return record;
    }

    private List<Map<String, Object>> withIds(List<Map<String, Object>> records, String prefix) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            Map<String, Object> copy = new LinkedHashMap<>();
            copy.put("id", prefix + nextId++);
            copy.putAll(record);
            result.add(copy);
        }
        return result;
    }

    private static List<Map<String, Object>> owned(List<Map<String, Object>> records, String memberId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (record.get("memberId").equals(memberId)) {
                result.add(record);
            }
        }
        return result;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> record : records) {
            if (value.equals(record.get(key))) {
                return record;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> records) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            result.add(new LinkedHashMap<>(record));
        }
        return result;
    }

    private List<Map<String, Object>> list(String file) {
        return load(file, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static <T> T load(String file, java.lang.reflect.Type type) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + file)) {
            if (in == null) {
                throw new IllegalStateException("missing resource /standin/" + file);
            }
            // Gson reads leniently, which skips the comment line that heads each file.
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return StandInServer.GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] resource(String file) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + file)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static int color(Object hex) {
        return Integer.parseInt(((String) hex).substring(1), 16);
    }

    /** A PNG with a diagonal gradient between two RGB colours. */
    static byte[] png(int width, int height, int from, int to) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                double t = (x / (double) width + y / (double) height) / 2;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a = (from >> shift) & 0xff;
                    int b = (to >> shift) & 0xff;
                    raw[i++] = (byte) (a + (b - a) * t);
                }
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, head, 4, 4);
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }
}
