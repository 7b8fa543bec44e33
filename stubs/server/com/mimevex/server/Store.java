// Stand-in for the app's server data (the server is not available): users, SMS codes, children, records, tags,
// praises, comments, follows, messages, uploaded files and the latest app version, all kept in memory.
package com.mimevex.server;

import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {
    public static final String FILE_BASE = "http://upload.qiniu.example/file/";
    public static final String WEB_BASE = "http://api.prod.example";
    public static final String TOTAL_SIZE = "1024M";
    public static final int MSG_LIKE = 1, MSG_REVIEW = 2, MSG_FANS = 3, MSG_SYSTEM = 5;
    static final long DAY = 24L * 3600 * 1000, CODE_TTL = 10 * 60 * 1000L, NEW_USER_DAYS = 30;

    /** A refusal: the flag and the message the app shows to the user. */
    public static class Fail extends RuntimeException {
        public final int flag;

        public Fail(int flag, String msg) {
            super(msg);
            this.flag = flag;
        }

        public Fail(String msg) {
            this(-1, msg);
        }
    }

    public static class User {
        public String id, mobile, pwd, nickname, platform, openId, headKey, bgKey, pushUser, pushChannel;
        public int sex;
        public long registered, usedBytes;
        public boolean online;
    }

    public static class Child {
        public int id, sex;
        public String owner, name, birthday, hibbes = "", headKey;
    }

    public static class Tag {
        public int id;
        public String name;
    }

    public static class Record {
        public int id, browse, shares;
        public String owner, description, videoKey, coverKey;
        public long created, recorded, size;
        public boolean recommended;
        public final List<Integer> tags = new ArrayList<Integer>();
        public final LinkedHashMap<String, Long> praises = new LinkedHashMap<String, Long>();
    }

    public static class Comment {
        public int id, recordId, parentId;
        public String from, text;
        public long time;
    }

    public static class Follow {
        public int id;
        public String from, to;
        public long time;
    }

    public static class Msg {
        public int id, type, recordId, commentId;
        public String to, from, title, content;
        public long time;
        public boolean read;
    }

    static class Code {
        String tempId, mobile, code;
        int type;
        long time;
    }

    final Random random = new SecureRandom();
    Map<String, User> users;
    Map<Integer, Child> children;
    Map<Integer, Tag> tags;
    Map<Integer, Record> records;
    List<Comment> comments;
    List<Follow> follows;
    List<Msg> msgs;
    Map<String, Code> codes;
    Set<String> verified;
    List<Code> outbox;
    Map<String, byte[]> files;
    Map<String, String> tokens;
    public List<String> feedback, logs;
    int versionCode, updateType;
    byte[] apk;
    int nextUser, nextId;

    public Store() {
        clear();
    }

    /** Forgets everything. */
    public synchronized void clear() {
        users = new LinkedHashMap<String, User>();
        children = new LinkedHashMap<Integer, Child>();
        tags = new LinkedHashMap<Integer, Tag>();
        records = new LinkedHashMap<Integer, Record>();
        comments = new ArrayList<Comment>();
        follows = new ArrayList<Follow>();
        msgs = new ArrayList<Msg>();
        codes = new HashMap<String, Code>();
        verified = new HashSet<String>();
        outbox = new ArrayList<Code>();
        files = new HashMap<String, byte[]>();
        tokens = new HashMap<String, String>();
        feedback = new ArrayList<String>();
        logs = new ArrayList<String>();
        versionCode = 0;
        updateType = 2;
        apk = null;
        nextUser = 10000;
        nextId = 0;
    }

    // ---- users ----

    public synchronized User user(String id) {
        return id == null ? null : users.get(id.trim());
    }

    public synchronized User need(String id) {
        User u = user(id);
        if (u == null) throw new Fail("用户不存在，请重新登录");
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.trim().equals(u.mobile)) return u;
        }
        return null;
    }

    /** Creates a phone account (password = MD5 hex, as the app sends it); returns the customer id. */
    public synchronized String register(String mobile, String pwdMd5, String nickname) {
        if (empty(mobile) || empty(pwdMd5)) throw new Fail("手机号和密码不能为空");
        if (empty(nickname)) throw new Fail("请输入昵称");
        if (userByMobile(mobile) != null) throw new Fail("该手机号已注册，请直接登录");
        User u = newUser(nickname.trim());
        u.mobile = mobile.trim();
        u.pwd = pwdMd5;
        return u.id;
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.nickname = nickname;
        u.registered = now();
        users.put(u.id, u);
        addSystemMessage(u.id, "欢迎加入稀罕", u.nickname + "，欢迎来到稀罕！快去记录宝宝成长的精彩瞬间吧。");
        return u;
    }

    public synchronized User login(String mobile, String pwdMd5) {
        if (empty(mobile)) throw new Fail("请输入手机号");
        User u = userByMobile(mobile);
        if (u == null) throw new Fail("该手机号尚未注册");
        if (pwdMd5 == null || !pwdMd5.equalsIgnoreCase(u.pwd)) throw new Fail("密码错误，请重新输入");
        u.online = true;
        return u;
    }

    /** Finds or creates the account bound to openId on that platform. */
    public synchronized User thirdPartyLogin(String platform, String openId, String namePrefix) {
        if (empty(openId)) throw new Fail("授权信息无效，请重新授权");
        for (User u : users.values()) {
            if (platform.equals(u.platform) && openId.equals(u.openId)) {
                u.online = true;
                return u;
            }
        }
        User u = newUser(namePrefix + (openId.length() > 4 ? openId.substring(openId.length() - 4) : openId));
        u.platform = platform;
        u.openId = openId;
        u.online = true;
        return u;
    }

    // ---- SMS codes (the outbox stands in for the SMS gateway) ----

    public synchronized String sendCode(String mobile, int type, String tempId) {
        if (empty(mobile)) throw new Fail("请输入手机号码");
        if (type < 1 || type > 4) throw new Fail("验证类型错误");
        boolean known = userByMobile(mobile) != null;
        if (type == 1 && known) throw new Fail(-2, "该手机号已注册，请直接登录");
        if ((type == 2 || type == 3) && !known) throw new Fail("该手机号尚未注册");
        if (type == 4 && known) throw new Fail("该手机号已被其他账号绑定");
        Code c = new Code();
        c.tempId = empty(tempId) ? mobile.trim() : tempId;
        c.mobile = mobile.trim();
        c.type = type;
        c.code = String.format(Locale.US, "%04d", random.nextInt(10000));
        c.time = now();
        codes.put(c.tempId, c);
        outbox.add(c);
        // This stub sends no SMS: the code is only printed, kept in the outbox for lastCode and
        // returned to the caller.
        System.out.println("[xhz-server] SMS " + line(c));
        return c.code;
    }

    private static String line(Code c) {
        return "to " + c.mobile + " type " + c.type + " code " + c.code;
    }

    /** Checks a code; on success the phone counts as verified for that type (1 register, 2 password). */
    public synchronized void checkCode(String tempId, String code, int type) {
        Code c = tempId == null ? null : codes.get(tempId);
        if (c == null || c.type != type) throw new Fail("验证码无效，请重新获取");
        if (now() - c.time > CODE_TTL) {
            codes.remove(tempId);
            throw new Fail("验证码已过期，请重新获取");
        }
        if (code == null || !c.code.equals(code.trim())) throw new Fail("验证码错误，请重新输入");
        codes.remove(tempId);
        verified.add(type + ":" + c.mobile);
    }

    public synchronized boolean consumeVerified(int type, String mobile) {
        return mobile != null && verified.remove(type + ":" + mobile.trim());
    }

    public synchronized String lastCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).mobile.equals(mobile)) return outbox.get(i).code;
        }
        return null;
    }

    // ---- children ----

    /** Adds a child; the parent's sex follows the role (0 father -> 1, 1 mother -> 2). */
    public synchronized int addChild(String cid, String name, String birthday, int sex, int roleId) {
        User u = need(cid);
        if (empty(name)) throw new Fail("请填写孩子的昵称");
        Child c = new Child();
        c.id = ++nextId;
        c.owner = u.id;
        c.name = name.trim();
        c.birthday = birthday == null ? "" : birthday.trim();
        c.sex = sex == 2 ? 2 : 1;
        children.put(c.id, c);
        u.sex = roleId == 1 ? 2 : 1;
        return c.id;
    }

    public synchronized List<Child> children(String cid) {
        List<Child> out = new ArrayList<Child>();
        for (Child c : children.values()) {
            if (c.owner.equals(cid)) out.add(c);
        }
        return out;
    }

    /** That child of that customer (the first child when childId is 0). */
    public synchronized Child child(String cid, int childId) {
        Child c = null;
        if (childId > 0) c = children.get(childId);
        else if (!children(cid).isEmpty()) c = children(cid).get(0);
        if (c == null || !c.owner.equals(cid)) throw new Fail("孩子信息不存在");
        return c;
    }

    // ---- records, tags ----

    public synchronized Tag tag(String name) {
        for (Tag t : tags.values()) {
            if (t.name.equalsIgnoreCase(name.trim())) return t;
        }
        Tag t = new Tag();
        t.id = ++nextId;
        t.name = name.trim();
        tags.put(t.id, t);
        return t;
    }

    /** Tags by number of records, most used first. */
    public synchronized List<Tag> tagsByUse() {
        List<Tag> out = new ArrayList<Tag>(tags.values());
        Collections.sort(out, new Comparator<Tag>() {
            @Override
            public int compare(Tag a, Tag b) {
                int d = uses(b.id) - uses(a.id);
                return d != 0 ? d : a.id - b.id;
            }
        });
        return out;
    }

    int uses(int tagId) {
        int n = 0;
        for (Record r : records.values()) {
            if (r.tags.contains(tagId)) n++;
        }
        return n;
    }

    /** Publishes a record; tagNames are joined by "," and created when new; the video's size counts as used space. */
    public synchronized int addRecord(String cid, String description, String tagNames, String videoKey, String coverKey) {
        return addRecord(cid, description, tagNames, videoKey, coverKey, 0);
    }

    public synchronized int addRecord(String cid, String description, String tagNames, String videoKey, String coverKey,
            long recorded) {
        User u = need(cid);
        if (empty(videoKey)) throw new Fail("视频文件不能为空");
        Record r = new Record();
        r.id = ++nextId;
        r.owner = u.id;
        r.description = description == null ? "" : description;
        r.videoKey = videoKey;
        r.coverKey = coverKey;
        r.created = now();
        r.recorded = recorded > 0 ? recorded : r.created;
        if (tagNames != null) {
            for (String n : tagNames.split(",")) {
                if (!n.trim().isEmpty() && !r.tags.contains(tag(n).id)) r.tags.add(tag(n).id);
            }
        }
        byte[] video = files.get(videoKey);
        r.size = video == null ? 0 : video.length;
        u.usedBytes += r.size;
        records.put(r.id, r);
        return r.id;
    }

    public synchronized Record record(int id) {
        Record r = records.get(id);
        if (r == null) throw new Fail("该视频不存在或已被删除");
        return r;
    }

    public synchronized void setRecommended(int recordId, boolean on) {
        record(recordId).recommended = on;
    }

    public synchronized void deleteRecord(String cid, int id) {
        Record r = record(id);
        if (!r.owner.equals(cid)) throw new Fail("只能删除自己发布的视频");
        records.remove(id);
        need(cid).usedBytes = Math.max(0, need(cid).usedBytes - r.size);
        files.remove(r.videoKey);
        for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
            if (it.next().recordId == id) it.remove();
        }
        for (Iterator<Msg> it = msgs.iterator(); it.hasNext(); ) {
            if (it.next().recordId == id) it.remove();
        }
    }

    /**
     * Records for a list, in the order of sortType: follow (by users viewer follows), new, hot (views), good
     * (praises), newPeople (authors registered in the last 30 days, newest author first), recom (flagged),
     * sameAge (first child born the same year as viewer's first child), create (customerId's own); newest first
     * otherwise. cataId > 0 keeps records with that tag.
     */
    public synchronized List<Record> records(String sortType, String customerId, String viewer, int cataId) {
        final String sort = sortType == null ? "" : sortType;
        int myYear = viewer == null || children(viewer).isEmpty() ? 0 : birthYear(children(viewer).get(0));
        long newSince = now() - NEW_USER_DAYS * DAY;
        List<Record> out = new ArrayList<Record>();
        for (Record r : records.values()) {
            if (cataId > 0 && !r.tags.contains(cataId)) continue;
            boolean keep;
            switch (sort) {
                case "follow":
                    keep = viewer != null && isFollowing(viewer, r.owner);
                    break;
                case "newPeople":
                    keep = users.get(r.owner).registered >= newSince;
                    break;
                case "recom":
                    keep = r.recommended;
                    break;
                case "sameAge":
                    keep = myYear > 0 && !children(r.owner).isEmpty() && birthYear(children(r.owner).get(0)) == myYear;
                    break;
                case "create":
                    keep = r.owner.equals(empty(customerId) ? viewer : customerId.trim());
                    break;
                default:
                    keep = true;
            }
            if (keep) out.add(r);
        }
        Collections.sort(out, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                long d = 0;
                if ("hot".equals(sort)) d = b.browse - a.browse;
                else if ("good".equals(sort)) d = b.praises.size() - a.praises.size();
                else if ("newPeople".equals(sort)) d = Long.parseLong(b.owner) - Long.parseLong(a.owner);
                return Long.signum(d != 0 ? d : b.id - a.id);
            }
        });
        return out;
    }

    /** The newest record of someone viewer does not follow yet (null when none). */
    public synchronized Record followSuggestion(String viewer) {
        for (Record r : records(null, null, viewer, 0)) {
            if (viewer == null || (!r.owner.equals(viewer) && !isFollowing(viewer, r.owner))) return r;
        }
        return null;
    }

    public synchronized List<Record> searchRecords(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Record> out = new ArrayList<Record>();
        for (Record r : records(null, null, null, 0)) {
            boolean hit = r.description.toLowerCase(Locale.ROOT).contains(k);
            for (int t : r.tags) hit |= tags.get(t).name.toLowerCase(Locale.ROOT).contains(k);
            if (hit) out.add(r);
        }
        return out;
    }

    public synchronized List<User> searchUsers(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(k)) out.add(u);
        }
        return out;
    }

    public synchronized int commentCount(int recordId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.recordId == recordId) n++;
        }
        return n;
    }

    public synchronized int recordCount(String cid) {
        return records("create", cid, null, 0).size();
    }

    // ---- praise, comments ----

    public synchronized void praise(String cid, int recordId, boolean on) {
        User u = need(cid);
        Record r = record(recordId);
        if (on) {
            if (r.praises.containsKey(u.id)) return;
            r.praises.put(u.id, now());
            if (!r.owner.equals(u.id)) msg(MSG_LIKE, r.owner, u.id, r.id, 0, null, null);
        } else if (r.praises.remove(u.id) != null) {
            for (Iterator<Msg> it = msgs.iterator(); it.hasNext(); ) {
                Msg m = it.next();
                if (m.type == MSG_LIKE && u.id.equals(m.from) && m.recordId == r.id) it.remove();
            }
        }
    }

    /** Adds a comment; parentId may be a comment id or the id of a review message (the reviews screen sends that). */
    public synchronized int comment(String cid, int recordId, String text, int parentId) {
        User u = need(cid);
        Record r = record(recordId);
        if (empty(text)) throw new Fail("评论内容不能为空");
        Comment parent = null;
        for (Comment c : comments) {
            if (c.id == parentId) parent = c;
        }
        for (Msg m : msgs) {
            if (parent == null && m.id == parentId && m.commentId > 0) return comment(cid, recordId, text, m.commentId);
        }
        if (parent != null && parent.recordId != r.id) parent = null;
        Comment c = new Comment();
        c.id = ++nextId;
        c.recordId = r.id;
        c.parentId = parent == null ? 0 : parent.id;
        c.from = u.id;
        c.text = text.trim();
        c.time = now();
        comments.add(c);
        Set<String> to = new LinkedHashSet<String>();
        to.add(r.owner);
        if (parent != null) to.add(parent.from);
        to.remove(u.id);
        for (String t : to) msg(MSG_REVIEW, t, u.id, r.id, c.id, null, c.text);
        return c.id;
    }

    /** Comments on a record, newest first. */
    public synchronized List<Comment> comments(int recordId) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.recordId == recordId) out.add(0, c);
        }
        return out;
    }

    // ---- follows ----

    /** from follows to (a new-fans message for to); null when to is unknown or from itself. */
    public synchronized Follow follow(String from, String to) {
        User a = need(from);
        User b = user(to);
        if (b == null || a == b) return null;
        for (Follow f : follows) {
            if (f.from.equals(a.id) && f.to.equals(b.id)) return f;
        }
        Follow f = new Follow();
        f.id = ++nextId;
        f.from = a.id;
        f.to = b.id;
        f.time = now();
        follows.add(f);
        msg(MSG_FANS, b.id, a.id, 0, 0, null, null);
        return f;
    }

    public synchronized boolean isFollowing(String from, String to) {
        for (Follow f : follows) {
            if (f.from.equals(from) && f.to.equals(to)) return true;
        }
        return false;
    }

    /** Follows made by cid (or, with fans, those of cid's fans), newest first. */
    public synchronized List<Follow> follows(String cid, boolean fans) {
        List<Follow> out = new ArrayList<Follow>();
        for (Follow f : follows) {
            if ((fans ? f.to : f.from).equals(cid)) out.add(0, f);
        }
        return out;
    }

    /** Users viewer does not follow (nor viewer), most fans first, newest first among equals. */
    public synchronized List<User> recommendUsers(String viewer) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values()) {
            if (!u.id.equals(viewer) && (viewer == null || !isFollowing(viewer, u.id))) out.add(0, u);
        }
        Collections.sort(out, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return follows(b.id, true).size() - follows(a.id, true).size();
            }
        });
        return out;
    }

    // ---- messages ----

    private Msg msg(int type, String to, String from, int recordId, int commentId, String title, String content) {
        Msg m = new Msg();
        m.id = ++nextId;
        m.type = type;
        m.to = to;
        m.from = from;
        m.recordId = recordId;
        m.commentId = commentId;
        m.title = title;
        m.content = content;
        m.time = now();
        msgs.add(m);
        return m;
    }

    /** A system message for one customer, or for every customer when cid is null. */
    public synchronized void addSystemMessage(String cid, String title, String content) {
        if (cid != null) msg(MSG_SYSTEM, need(cid).id, null, 0, 0, title, content);
        else for (User u : users.values()) msg(MSG_SYSTEM, u.id, null, 0, 0, title, content);
    }

    /** Messages of a type for cid, newest first; isRead 0 = unread only, 1 = read only, else all. */
    public synchronized List<Msg> messages(String cid, int type, int isRead) {
        List<Msg> out = new ArrayList<Msg>();
        for (Msg m : msgs) {
            if (m.to.equals(cid) && m.type == type && (isRead != 0 || !m.read) && (isRead != 1 || m.read)) out.add(0, m);
        }
        return out;
    }

    public synchronized int unread(String cid, int type) {
        return messages(cid, type, 0).size();
    }

    /** Marks read (or deletes) the messages listed in ids ("1,2,") of that type, of cid when given; returns the count. */
    public synchronized int updateMessages(String cid, int type, String ids, boolean delete) {
        Set<String> wanted = new HashSet<String>();
        for (String id : ids.split(",")) wanted.add(id.trim());
        int n = 0;
        for (Iterator<Msg> it = msgs.iterator(); it.hasNext(); ) {
            Msg m = it.next();
            if (m.type != type || !wanted.contains(String.valueOf(m.id)) || (cid != null && !m.to.equals(cid))) continue;
            n++;
            if (delete) it.remove();
            else m.read = true;
        }
        return n;
    }

    // ---- uploads, app version ----

    /** A random upload token bound to key. */
    public synchronized String issueToken(String key) {
        // Unlike Qiniu's signed upload tokens, this stub's token is 16 random bytes in hex, mapped
        // to the key and checked only by putFile; it never expires and stays valid after use.
        if (empty(key)) throw new Fail("上传文件名不能为空");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x & 0xff));
        tokens.put(t.toString(), key);
        return t.toString();
    }

    /** Stores the bytes if token was issued for key. */
    public synchronized boolean putFile(String key, String token, byte[] data) {
        if (key == null || token == null || !key.equals(tokens.get(token))) return false;
        files.put(key, data);
        return true;
    }

    public synchronized void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    public synchronized byte[] file(String key) {
        return key == null ? null : files.get(key);
    }

    public synchronized void setLatestVersion(int versionCode, int updateType, byte[] apk) {
        this.versionCode = versionCode;
        this.updateType = updateType;
        this.apk = apk;
    }

    public synchronized String apkName() {
        return "xhz-" + versionCode + ".apk";
    }

    public synchronized byte[] apk(String name) {
        return versionCode > 0 && apkName().equals(name) ? apk : null;
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String size(long bytes) {
        return String.format(Locale.US, "%.1fM", bytes / 1048576.0);
    }

    static int birthYear(Child c) {
        String[] p = c.birthday.split("\\D+");
        try {
            return p.length > 0 ? Integer.parseInt(p[0]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The age of the author's first child on the day the record was made, e.g. "2岁3个月" ("" when unknown). */
    public synchronized String ageStr(Record r) {
        List<Child> kids = children(r.owner);
        if (kids.isEmpty()) return "";
        String[] p = kids.get(0).birthday.split("\\D+");
        try {
            LocalDate born = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            LocalDate day = Instant.ofEpochMilli(r.recorded).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.isBefore(born)) return "";
            Period age = Period.between(born, day);
            if (age.getYears() == 0 && age.getMonths() == 0) return age.getDays() + "天";
            if (age.getYears() == 0) return age.getMonths() + "个月";
            return age.getYears() + "岁" + (age.getMonths() > 0 ? age.getMonths() + "个月" : "");
        } catch (RuntimeException e) { // unparsable birthday
            return "";
        }
    }

    /** Parses the app's recording date text (several usual formats, or epoch ms/s); 0 when unknown. */
    static long parseDate(String s) {
        if (empty(s)) return 0;
        s = s.trim();
        if (s.matches("\\d{10,13}")) return s.length() == 13 ? Long.parseLong(s) : Long.parseLong(s) * 1000;
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
                "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", "yyyy.MM.dd"};
        for (String f : formats) {
            SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.CHINA);
            fmt.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = fmt.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d.getTime();
        }
        return 0;
    }
}
