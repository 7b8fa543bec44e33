// Stand-in for the app's server API (not available): the JSON endpoints under /xhzApi.svc and the web pages,
// answered from what the Store holds.
package com.mimevex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimevex.server.Store.Child;
import com.mimevex.server.Store.Comment;
import com.mimevex.server.Store.Fail;
import com.mimevex.server.Store.Follow;
import com.mimevex.server.Store.Msg;
import com.mimevex.server.Store.Record;
import com.mimevex.server.Store.Tag;
import com.mimevex.server.Store.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Api {
    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    /** Runs endpoint name; returns the reply's data (null for an unknown endpoint) or throws Fail. */
    Object call(String name, JsonObject in) {
        switch (name) {
            case "sendVcode":
                s.sendCode(str(in, "mobile"), num(in, "smstype", 0), str(in, "tempid"));
                return list();
            case "checkVcode":
                s.checkCode(str(in, "tempID"), str(in, "chkCode"), num(in, "veriType", 0));
                return list();
            case "userLogin":
                return list(user(s.login(str(in, "username"), str(in, "password"))));
            case "register":
                return register(in);
            case "findPwd":
                return findPwd(in);
            case "sinaLgoin":
                return thirdParty(in, "sina", "微博用户");
            case "qqLgoin":
                return thirdParty(in, "qq", "QQ用户");
            case "weixinLgoin":
                return thirdParty(in, "weixin", "微信用户");
            case "loginOut": {
                User u = s.need(str(in, "customerID"));
                u.online = false;
                u.pushUser = u.pushChannel = null;
                return list();
            }
            case "getUserInfoByCustomerID":
                return list(user(s.need(str(in, "customerID"))));
            case "saveUserInfo":
                return saveUserInfo(in);
            case "getChildrenInfoByCusID":
                return children(in);
            case "saveChildrenInfo":
                return saveChild(in);
            case "uploadUserHeadImg": {
                User u = s.need(str(in, "customerID"));
                u.headKey = uploaded(str(in, "headImg"));
                return list(map("headImg", url(u.headKey)));
            }
            case "uploadChildHeadImg": {
                Child c = s.child(s.need(str(in, "customerID")).id, num(in, "childrenID", 0));
                c.headKey = uploaded(str(in, "headPic"));
                return list(map("headImg", url(c.headKey)));
            }
            case "uploadBackGroundImg": {
                User u = s.need(str(in, "customerID"));
                u.bgKey = uploaded(str(in, "headImg"));
                return list(map("headImg", url(u.bgKey)));
            }
            case "getRecordListPage": {
                String viewer = str(in, "currCusID");
                List<Record> all = s.records(str(in, "sortType"), str(in, "customerID"), viewer, num(in, "productCataID", 0));
                return records(page(all, num(in, "pageIndex", 1), num(in, "pageSize", 10), 10), viewer);
            }
            case "getRecordByRecordThemeID": {
                String viewer = str(in, "currCusID");
                return list(record(s.record(num(in, "themeid", 0)), viewer));
            }
            case "getFollowCustomer": {
                String viewer = str(in, "currCusID");
                Record r = s.followSuggestion(Store.empty(viewer) ? null : viewer);
                return r == null ? list() : list(record(r, viewer));
            }
            case "addRecordTheme":
                return addRecord(in);
            case "deleteRecord":
                s.deleteRecord(s.need(str(in, "currCusID")).id, num(in, "themeid", 0));
                return list();
            case "addBrowseCount":
                s.record(num(in, "recordThemeID", 0)).browse++;
                return list();
            case "addReview":
                return review(in);
            case "getRecordReviewListByThemeID":
                return comments(in);
            case "getRecordGoodsListByThemeID":
                return praisers(in);
            case "saveFollow":
                return saveFollow(in);
            case "getMyFollowListByCustomer":
                return followList(in, false);
            case "getMyFunsListByCustomer":
                return followList(in, true);
            case "recommendFollow":
                return recommendFollow(in);
            case "Search":
                return search(in);
            case "searchTag": {
                String k = str(in, "keyWorld");
                List<Object> out = new ArrayList<Object>();
                for (Tag t : s.tagsByUse()) {
                    if (Store.empty(k) || t.name.toLowerCase(Locale.ROOT).contains(k.trim().toLowerCase(Locale.ROOT))) out.add(tag(t));
                }
                return out;
            }
            case "getCataList": {
                List<Object> out = new ArrayList<Object>();
                for (Tag t : page(s.tagsByUse(), num(in, "pageIndex", 1), num(in, "pageSize", 20), 20)) out.add(tag(t));
                return out;
            }
            case "getMessageCountResult": {
                String cid = s.need(str(in, "customerID")).id;
                return list(map("systemCount", s.unread(cid, Store.MSG_SYSTEM), "goodsCount", s.unread(cid, Store.MSG_LIKE),
                        "fansCount", s.unread(cid, Store.MSG_FANS), "reviewCount", s.unread(cid, Store.MSG_REVIEW)));
            }
            case "getSysMessageListResult":
                return messages(in, Store.MSG_SYSTEM);
            case "getMyNewFansList":
                return messages(in, Store.MSG_FANS);
            case "getMyBeLikeGoodList":
                return messages(in, Store.MSG_LIKE);
            case "getMyBeLikeReviewsList":
                return messages(in, Store.MSG_REVIEW);
            case "checkMessageStatus":
            case "delMessage": {
                String cid = str(in, "customerID");
                if (!Store.empty(cid)) cid = s.need(cid).id;
                String ids = str(in, "objectID");
                if (Store.empty(ids)) throw new Fail("请选择要处理的消息");
                s.updateMessages(Store.empty(cid) ? null : cid, num(in, "messageType", 0), ids, name.equals("delMessage"));
                return list();
            }
            case "saveBaiduPush": {
                User u = s.need(str(in, "customerID"));
                u.pushUser = str(in, "userID");
                u.pushChannel = str(in, "channelID");
                return list();
            }
            case "getQiniuToken": {
                String key = str(in, "key");
                // priUrl here is a plain unsigned link built by url(); Qiniu private-bucket links
                // carry an expiry and a signed token in their query.
                return list(map("token", s.issueToken(key), "priUrl", url(key)));
            }
            case "saveLog":
                s.logs.add(str(in, "functionName") + ": " + str(in, "logInfo"));
                return list();
            case "feedBackMessage": {
                User u = s.need(str(in, "customerID"));
                String text = str(in, "feedBackMessage");
                if (text == null || text.trim().length() < 5) throw new Fail("反馈内容至少需要5个字");
                s.feedback.add(u.id + ": " + text.trim());
                return list();
            }
            case "versonapp": {
                boolean newer = s.versionCode > num(in, "versionCode", 0);
                return list(map("appcallback", newer, "updatetype", newer ? s.updateType : 2,
                        "downloadurl", newer ? Store.WEB_BASE + "/apk/" + s.apkName() : ""));
            }
            default:
                return null;
        }
    }

    private Object register(JsonObject in) {
        String mobile = str(in, "username");
        if (Store.empty(mobile)) throw new Fail("请输入手机号");
        if (s.userByMobile(mobile) != null) throw new Fail("该手机号已注册，请直接登录");
        String nick = str(in, "nickName");
        if (Store.empty(nick)) throw new Fail("请输入昵称");
        if (nick.trim().contains(" ")) throw new Fail("昵称不能包含空格");
        if (Store.empty(str(in, "password"))) throw new Fail("请输入密码");
        if (!s.consumeVerified(1, mobile)) throw new Fail("请先完成手机号验证");
        User u = s.need(s.register(mobile, str(in, "password"), nick));
        u.online = true;
        return list(user(u));
    }

    private Object findPwd(JsonObject in) {
        User u = s.userByMobile(str(in, "mobile"));
        if (u == null) throw new Fail("该手机号尚未注册");
        String pwd = str(in, "newpwd");
        if (Store.empty(pwd)) throw new Fail("请输入新密码");
        if (!s.consumeVerified(2, u.mobile)) throw new Fail("请先完成手机号验证");
        u.pwd = pwd;
        return list();
    }

    private Object thirdParty(JsonObject in, String platform, String prefix) {
        if (Store.empty(str(in, "tocken"))) throw new Fail("授权信息无效，请重新授权");
        return list(user(s.thirdPartyLogin(platform, str(in, "openID"), prefix)));
    }

    private Object saveUserInfo(JsonObject in) {
        User u = s.need(str(in, "customerID"));
        String nick = str(in, "nickName");
        if (nick != null) {
            if (nick.trim().isEmpty()) throw new Fail("昵称不能为空");
            if (nick.trim().contains(" ")) throw new Fail("昵称不能包含空格");
            u.nickname = nick.trim();
        }
        int sex = num(in, "sex", 0);
        if (sex == 1 || sex == 2) u.sex = sex;
        return list();
    }

    private Object children(JsonObject in) {
        List<Object> out = new ArrayList<Object>();
        for (Child c : s.children(s.need(str(in, "customerID")).id)) {
            out.add(map("childrenID", c.id, "childrenName", c.name, "birthday", c.birthday, "sex", c.sex,
                    "headPic", url(c.headKey), "hibbes", c.hibbes));
        }
        if (out.isEmpty()) throw new Fail("还没有填写孩子信息");
        return out;
    }

    private Object saveChild(JsonObject in) {
        String cid = s.need(str(in, "customerID")).id;
        int childId = num(in, "childrenID", 0);
        if (childId == 0) {
            s.addChild(cid, str(in, "childrenName"), str(in, "birthday"), num(in, "sex", 1), num(in, "roleID", 0));
            return list();
        }
        Child c = s.child(cid, childId);
        String v = str(in, "childrenName");
        if (!Store.empty(v)) c.name = v.trim();
        v = str(in, "birthday");
        if (!Store.empty(v)) c.birthday = v.trim();
        v = str(in, "hibbes");
        if (v != null) c.hibbes = v;
        v = str(in, "headPic");
        if (!Store.empty(v)) c.headKey = uploaded(v);
        int sex = num(in, "sex", 0);
        if (sex == 1 || sex == 2) c.sex = sex;
        return list();
    }

    private String uploaded(String key) {
        if (Store.empty(key)) throw new Fail("图片不能为空");
        if (s.file(key) == null) throw new Fail("图片尚未上传成功，请重试");
        return key;
    }

    private Object addRecord(JsonObject in) {
        User u = s.need(str(in, "customerid"));
        String video = str(in, "filekey");
        if (Store.empty(video)) throw new Fail("视频文件不能为空");
        if (s.file(video) == null) throw new Fail("视频尚未上传成功，请重试");
        int id = s.addRecord(u.id, str(in, "description"), str(in, "procataid"), video, str(in, "thumbpickey"),
                Store.parseDate(str(in, "createDate")));
        return list(map("video", record(s.record(id), u.id), "userSize", Store.size(u.usedBytes)));
    }

    private Object review(JsonObject in) {
        User u = s.user(str(in, "customerID"));
        if (u == null) throw new Fail("请先登录");
        int recordId = num(in, "recordThemeID", 0);
        switch (num(in, "operType", 0)) {
            case 1:
                s.praise(u.id, recordId, true);
                break;
            case 2:
                s.praise(u.id, recordId, false);
                break;
            case 3:
                s.comment(u.id, recordId, str(in, "reviewContent"), num(in, "parentID", 0));
                break;
            case 4:
                s.record(recordId).shares++;
                break;
            default:
                throw new Fail("不支持的操作");
        }
        return list();
    }

    private Object comments(JsonObject in) {
        Record r = s.record(num(in, "recordThemeID", 0));
        List<Object> out = new ArrayList<Object>();
        for (Comment c : page(s.comments(r.id), num(in, "pageIndex", 1), num(in, "pageSize", 10), 10)) {
            Map<String, Object> m = person(s.user(c.from));
            m.putAll(map("recordthemeid", r.id, "reviewID", c.id, "reviewcontent", c.text, "reviewdate", when(c.time),
                    "thumbpickey", url(r.coverKey)));
            out.add(m);
        }
        return out;
    }

    private Object praisers(JsonObject in) {
        Record r = s.record(num(in, "recordThemeID", 0));
        List<Map.Entry<String, Long>> all = new ArrayList<Map.Entry<String, Long>>();
        for (Map.Entry<String, Long> e : r.praises.entrySet()) all.add(0, e);
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, Long> e : page(all, num(in, "pageIndex", 1), num(in, "pageSize", 10), 10)) {
            Map<String, Object> m = person(s.user(e.getKey()));
            m.putAll(map("recordthemeid", r.id, "goods", 1, "goodsdate", when(e.getValue()), "thumbpickey", url(r.coverKey)));
            out.add(m);
        }
        return out;
    }

    private Object saveFollow(JsonObject in) {
        User u = s.need(str(in, "customerID"));
        String ids = str(in, "followCusID");
        List<Object> out = new ArrayList<Object>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Follow f = s.follow(u.id, id.trim());
            if (f != null) out.add(followOrFans(s.user(f.to), f.id, f.time));
        }
        if (out.isEmpty()) throw new Fail("没有可以关注的用户");
        return out;
    }

    private Object followList(JsonObject in, boolean fans) {
        User u = s.need(str(in, "customerID"));
        List<Object> out = new ArrayList<Object>();
        for (Follow f : page(s.follows(u.id, fans), num(in, "pageIndex", 1), num(in, "pageSize", 10), 10)) {
            out.add(followOrFans(s.user(fans ? f.from : f.to), f.id, f.time));
        }
        return out;
    }

    /** Pages of 6; the "next" button has no end, so pages past the last start again from the first. */
    private Object recommendFollow(JsonObject in) {
        String viewer = str(in, "currCusID");
        List<User> all = s.recommendUsers(Store.empty(viewer) ? null : viewer.trim());
        int pages = (all.size() + 5) / 6;
        int index = Math.max(1, num(in, "pageIndex", 1));
        List<Object> out = new ArrayList<Object>();
        for (User u : page(all, pages == 0 ? 1 : (index - 1) % pages + 1, 6, 6)) out.add(user(u));
        return out;
    }

    private Object search(JsonObject in) {
        String k = str(in, "keyWorld");
        if (Store.empty(k)) throw new Fail("请输入搜索关键字");
        int index = num(in, "pageIndex", 1), size = num(in, "pageSize", 30);
        List<Object> users = new ArrayList<Object>();
        for (User u : page(s.searchUsers(k), index, size, 30)) users.add(user(u));
        return map("data1", users, "data2", records(page(s.searchRecords(k), index, size, 30), str(in, "currCusID")));
    }

    private Object messages(JsonObject in, int type) {
        User me = s.need(str(in, "currCusID"));
        List<Object> out = new ArrayList<Object>();
        for (Msg m : page(s.messages(me.id, type, num(in, "isRead", 2)), num(in, "pageIndex", 1), num(in, "pageSize", 10), 10)) {
            if (type == Store.MSG_SYSTEM) {
                out.add(map("messageID", m.id, "title", m.title, "content", m.content, "createDate", date(m.time)));
            } else if (type == Store.MSG_FANS) {
                out.add(followOrFans(s.user(m.from), m.id, m.time));
            } else {
                Record r = s.records.get(m.recordId);
                Map<String, Object> item = person(s.user(m.from));
                item.putAll(map("reviewID", m.id, "recordthemeid", m.recordId, "thumbpickey", url(r == null ? null : r.coverKey)));
                if (type == Store.MSG_LIKE) item.putAll(map("goods", 1, "goodsdate", when(m.time)));
                else item.putAll(map("reviewcontent", m.content, "reviewdate", when(m.time)));
                out.add(item);
            }
        }
        return out;
    }

    // ---- views (keys = the app's data class fields) ----

    Map<String, Object> user(User u) {
        List<Child> kids = s.children(u.id);
        return map("customerid", u.id, "nickname", u.nickname, "email", "", "sex", u.sex, "mobile", u.mobile == null ? "" : u.mobile,
                "headpic", url(u.headKey), "midpic", url(u.headKey), "childrenCount", kids.size(), "ismobilechecked", u.mobile != null,
                "cusleveid", 1, "isemailchecked", false, "friendcheck", 0, "totalsize", Store.TOTAL_SIZE,
                "usesize", Store.size(u.usedBytes), "followCount", s.follows(u.id, false).size(),
                "fansCount", s.follows(u.id, true).size(), "recordCount", s.recordCount(u.id), "backGroundImg", url(u.bgKey),
                "childrenHeadImg", url(kids.isEmpty() ? null : kids.get(0).headKey));
    }

    /** customerid, nickname, headpic, midpic of a PraiseOrComment. */
    private Map<String, Object> person(User u) {
        return map("customerid", u.id, "nickname", u.nickname, "headpic", url(u.headKey), "midpic", url(u.headKey));
    }

    private Map<String, Object> followOrFans(User u, int id, long time) {
        return map("customerID", u.id, "nickName", u.nickname, "headPic", url(u.headKey), "midPic", url(u.headKey),
                "followDate", when(time), "followID", id);
    }

    Map<String, Object> record(Record r, String viewer) {
        User u = s.users.get(r.owner);
        List<Object> tags = new ArrayList<Object>();
        for (int id : r.tags) tags.add(map("productCataID", id, "productCataName", s.tags.get(id).name));
        Tag first = r.tags.isEmpty() ? null : s.tags.get(r.tags.get(0));
        return map("recordthemeid", r.id, "customerid", u.id, "nickname", u.nickname, "headpic", url(u.headKey),
                "midpic", url(u.headKey), "description", r.description, "filekey", url(r.videoKey),
                "thumbpickey", url(r.coverKey), "themetype", 1, "productcataid", first == null ? 0 : first.id,
                "productcataname", first == null ? "" : first.name, "goodscount", r.praises.size(),
                "reviewcount", s.commentCount(r.id), "sharecount", r.shares, "browseCount", r.browse,
                "isFollow", viewer != null && s.isFollowing(viewer.trim(), r.owner),
                "currIsGood", viewer != null && r.praises.containsKey(viewer.trim()), "isrecommend", r.recommended,
                "logdate", when(r.created), "longDate", r.recorded / 1000,
                "shareUrl", Store.WEB_BASE + "/view/record.html?id=" + r.id, "ageStr", s.ageStr(r), "tags", tags);
    }

    private List<Object> records(List<Record> list, String viewer) {
        List<Object> out = new ArrayList<Object>();
        for (Record r : list) out.add(record(r, Store.empty(viewer) ? null : viewer));
        return out;
    }

    /** A tag as CataTypeItem; picUrl is the cover of its newest record. */
    private Map<String, Object> tag(Tag t) {
        List<Record> recs = s.records(null, null, null, t.id);
        return map("cataID", t.id, "cataName", t.name, "picUrl", url(recs.isEmpty() ? null : recs.get(0).coverKey));
    }

    // ---- web pages ----

    /** The page at /view/name, or null when there is none. */
    String page(String name, Map<String, String> q) {
        switch (name) {
            case "help.html":
                return html("帮助", "<p>稀罕是爸爸妈妈记录和分享宝宝成长视频的社区。</p><p>点击底部中间的按钮即可录制视频，"
                        + "发布后可在“我的”页面查看。</p><p>目前已有 " + s.users.size() + " 位家长分享了 " + s.records.size()
                        + " 段视频。</p>");
            case "user_agreement.html":
                return html("用户协议", "<p>欢迎使用稀罕。使用本服务即表示您同意：只发布您有权发布的内容，尊重他人隐私，"
                        + "不发布违法或不良信息。您发布的内容归您所有，您授权稀罕在本服务内展示。</p>");
            case "version.html":
                return html("版本介绍", s.versionCode > 0 ? "<p>最新版本号：" + s.versionCode + "</p>" : "<p>当前已是最新版本。</p>");
            case "vote.aspx": {
                User u = s.user(q.get("cusID"));
                if (u == null) return null;
                int goods = 0;
                for (Record r : s.records("create", u.id, null, 0)) goods += r.praises.size();
                return html(esc(u.nickname) + "的投票页", "<p>" + esc(u.nickname) + " 发布了 " + s.recordCount(u.id)
                        + " 段视频，共获得 " + goods + " 个赞。</p>");
            }
            case "record.html": {
                Record r = s.records.get(num(q.get("id"), 0));
                if (r == null) return null;
                StringBuilder b = new StringBuilder();
                b.append("<p>").append(esc(s.users.get(r.owner).nickname)).append(" ").append(esc(s.ageStr(r))).append("</p>");
                b.append("<video controls src=\"").append(url(r.videoKey)).append("\" poster=\"").append(url(r.coverKey))
                        .append("\"></video><p>").append(esc(r.description)).append("</p><p>").append(r.browse)
                        .append(" 次浏览 · ").append(r.praises.size()).append(" 个赞 · ").append(s.commentCount(r.id))
                        .append(" 条评论</p><ul>");
                for (Comment c : s.comments(r.id)) {
                    b.append("<li>").append(esc(s.users.get(c.from).nickname)).append("：").append(esc(c.text)).append("</li>");
                }
                return html("稀罕视频", b.append("</ul>").toString());
            }
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An int sent as a JSON number or string; def when absent or not a number. */
    static int num(JsonObject o, String k, int def) {
        return num(str(o, k), def);
    }

    static int num(String v, int def) {
        try {
            return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Page index of a list (1-based; pageSize 0 -> def). */
    static <T> List<T> page(List<T> all, int index, int size, int def) {
        if (size <= 0) size = def;
        int from = (Math.max(index, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The download URL of a stored file ("" for none). */
    static String url(String key) {
        if (Store.empty(key)) return "";
        StringBuilder b = new StringBuilder(Store.FILE_BASE);
        try {
            for (String part : key.split("/")) b.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20")).append('/');
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.substring(0, b.length() - 1);
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** Display text for a past time: 刚刚, 5分钟前, 3小时前, 昨天 08:30, 03-05 08:30, 2014-03-05. */
    static String when(long ms) {
        long ago = Store.now() - ms;
        if (ago < 60000L) return "刚刚";
        if (ago < 3600000L) return ago / 60000L + "分钟前";
        if (ago < Store.DAY) return ago / 3600000L + "小时前";
        SimpleDateFormat days = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = days.format(new Date(ms));
        if (day.equals(days.format(new Date(Store.now() - Store.DAY)))) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
        }
        return day.substring(0, 4).equals(days.format(new Date()).substring(0, 4))
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(ms)) : day;
    }

    static List<Object> list(Object... items) {
        List<Object> out = new ArrayList<Object>();
        for (Object i : items) out.add(i);
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
