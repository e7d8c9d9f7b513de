// Part of the backend stand-in: the paths of the me tab's profile, collections, orders, balance and settings.
// The member's profile lives on its "members" object; real-name verification checks the name and ID number
// against "idregistry" (the stand-in for the identity-check service): a match verifies the member, a miss asks
// for an ID photo (isauth "2"), which puts the member under review. The daily sign-in is LoginRoutes' balancelogadd.
package server;

import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the me tab's routes on the server: each handler reads the signed-in member
 * (req.member()) or the mid parameter, reads or edits the Db collections in place, and answers
 * through BackendServer.ok or error. The helpers num, status, indexOf, title and applies are
 * static so other routes can share them; MessageRoutes' older screens reuse title, indexOf and
 * POSITION_CODES. saveinfo runs every check on the fields the request names before it writes any
 * of them, so a failed check leaves the member unchanged. The one exception is a failed
 * verification (isauth "y"), which writes the fields first and then sets isauth "2".
 */
class MeRoutes {
    static final String[] POSITION_CODES = {"f", "m", "b", "gk"};
    static final String[] POSITION_WORDS = {"前锋", "中场", "后卫", "守门员"};
    static final String TXT_AUTH = "http://api.app.example/txt/auth";

    static void register(BackendServer s) {
        final Db db = s.db;

        s.signed("/api/v2/member/infodata", req -> {
            JsonObject m = req.member();
            String mid = str(m, "mid");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mid", m.get("mid").getAsInt());
            d.put("icon", str(m, "icon"));
            d.put("name", str(m, "name"));
            d.put("status", status(m));
            d.put("footballsts", num(m, "footballsts"));
            d.put("balance", num(m, "balance"));
            d.put("order", db.where("orders", "mid", mid).size());
            d.put("apply", applies(db, mid));
            d.put("matchcollect", db.where("collects", "mid", mid).size());
            d.put("issign", signedToday(db, mid) ? "y" : "n");
            return BackendServer.ok(d);
        });

        s.signed("/api/v1/member/getone", req -> {
            JsonObject m = req.member();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mid", m.get("mid").getAsInt());
            for (String f : new String[]{"name", "icon", "img", "school", "instruction", "foot", "heightweight",
                    "address", "truename", "idnumber", "nation", "birthday", "sex", "idcard_address", "mobile"}) {
                d.put(f, str(m, f));
            }
            d.put("status", status(m));
            d.put("isauth", str(m, "isauth").isEmpty() ? "1" : str(m, "isauth"));
            d.put("txturl", TXT_AUTH);
            int p = indexOf(POSITION_CODES, str(m, "position"));
            d.put("position", p < 0 ? "" : POSITION_WORDS[p]);
            d.put("isshow", str(m, "isshow").isEmpty() ? "n" : str(m, "isshow"));
            d.put("ali", "y".equals(str(m, "ali")) ? "y" : "n");
            d.put("wechat", "y".equals(str(m, "wechat")) ? "y" : "n");
            return BackendServer.ok(d);
        });

        // saves the fields the request names (each screen sends its own), after checking all of them
        s.signed("/api/v1.2/member/saveinfo", req -> {
            JsonObject m = req.member();
            Map<String, String> set = new LinkedHashMap<>();
            Map<String, String> p = req.params;
            boolean verified = "已认证".equals(status(m));
            if (p.containsKey("name")) {
                String name = req.p("name").trim();
                if (name.isEmpty()) {
                    return BackendServer.error(1, "昵称不能为空");
                }
                if (name.length() > 16) {
                    return BackendServer.error(1, "昵称不能超过16个字");
                }
                set.put("name", name);
            }
            if (p.containsKey("icon")) {
                if (req.p("icon").trim().isEmpty()) {
                    return BackendServer.error(1, "请先选择头像");
                }
                set.put("icon", req.p("icon").trim());
            }
            if (p.containsKey("truename") || p.containsKey("idnumber")) {
                if (verified) {
                    return BackendServer.error(1, "已实名认证，不能修改");
                }
            }
            if (p.containsKey("truename")) {
                if (req.p("truename").trim().isEmpty()) {
                    return BackendServer.error(1, "真实姓名不能为空");
                }
                set.put("truename", req.p("truename").trim());
            }
            if (p.containsKey("idnumber")) {
                String id = req.p("idnumber").trim().toUpperCase();
                if (id.isEmpty()) {
                    return BackendServer.error(1, "身份证号不能为空");
                }
                if (!id.matches("\\d{17}[\\dX]")) {
                    return BackendServer.error(1, "身份证号格式不正确");
                }
                set.put("idnumber", id);
            }
            if (p.containsKey("school")) {
                if (req.p("school").trim().isEmpty()) {
                    return BackendServer.error(1, "学校不能为空");
                }
                set.put("school", req.p("school").trim());
            }
            if (p.containsKey("heightweight")) {
                String hw = req.p("heightweight").trim();
                if (!hw.matches("\\d{2,3}cm/\\d{2,3}kg")) {
                    return BackendServer.error(1, "请填写正确的身高和体重");
                }
                set.put("heightweight", hw);
            }
            if (p.containsKey("instruction")) {
                if (req.p("instruction").trim().length() > 200) {
                    return BackendServer.error(1, "自我介绍不能超过200字");
                }
                set.put("instruction", req.p("instruction").trim());
            }
            if (!req.p("position").isEmpty()) {
                if (indexOf(POSITION_CODES, req.p("position")) < 0) {
                    return BackendServer.error(1, "位置不正确");
                }
                set.put("position", req.p("position"));
            }
            if (!req.p("foot").isEmpty()) {
                if (!"l".equals(req.p("foot")) && !"r".equals(req.p("foot"))) {
                    return BackendServer.error(1, "惯用脚不正确");
                }
                set.put("foot", req.p("foot"));
            }
            for (String f : new String[]{"address", "img"}) {
                if (!req.p(f).trim().isEmpty()) {
                    set.put(f, req.p(f).trim());
                }
            }
            if (p.containsKey("idcardimg")) {
                if (req.p("idcardimg").trim().isEmpty()) {
                    return BackendServer.error(1, "请上传身份证照片");
                }
                if (verified) {
                    return BackendServer.error(1, "已实名认证");
                }
                set.put("idcardimg", req.p("idcardimg").trim());
                set.put("status", "审核中");
            }
            boolean check = "y".equals(req.p("isauth"));
            if (set.isEmpty() && !check) {
                return BackendServer.error(1, "没有要保存的资料");
            }
            for (Map.Entry<String, String> e : set.entrySet()) {
                m.addProperty(e.getKey(), e.getValue());
            }
            if (check && !verified) {
                String truename = str(m, "truename");
                String id = str(m, "idnumber");
                if (truename.isEmpty() || id.isEmpty()) {
                    return BackendServer.error(1, "请填写真实姓名和身份证号");
                }
                boolean known = false;
                for (JsonObject r : db.where("idregistry", "idnumber", id)) {
                    known |= truename.equals(str(r, "truename"));
                }
                if (!known) {
                    m.addProperty("isauth", "2");
                    return BackendServer.error(1, "身份信息核验未通过，请上传身份证照片");
                }
                m.addProperty("status", "已认证");
                m.addProperty("isauth", "1");
                m.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                m.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
                return ok(null, "认证成功");
            }
            return ok(null, "保存成功");
        });

        s.signed("/api/v1/member/updateshow", req -> {
            String isshow = req.p("isshow");
            if (!"n".equals(isshow) && !"y".equals(isshow) && !"b".equals(isshow)) {
                return BackendServer.error(1, "请选择好友可见的信息");
            }
            req.member().addProperty("isshow", isshow);
            return ok(null, "设置成功");
        });

        s.signed("/api/v1/member/logout", req -> {
            db.online.remove(str(req.member(), "mid"));
            return ok(null, "已退出登录");
        });

        BackendServer.Route version = req -> {
            if (db.all("versions").size() == 0) {
                return BackendServer.error(1, "暂无版本信息");
            }
            JsonObject v = db.all("versions").get(db.all("versions").size() - 1).getAsJsonObject();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("version", str(v, "version"));
            d.put("downloadurl", str(v, "downloadurl"));
            return BackendServer.ok(d);
        };
        s.on("/api/v2/getandroid/version", version);
        s.on("/api/v1/getandroid/version", version);

        s.signed("/api/v1/member/addcomment", req -> {
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                return BackendServer.error(1, "反馈内容不能为空");
            }
            if (content.length() > 500) {
                return BackendServer.error(1, "反馈内容不能超过500字");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", db.nextId("comments", "id"));
            c.addProperty("mid", req.member().get("mid").getAsInt());
            c.addProperty("content", content);
            c.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            db.all("comments").add(c);
            return ok(null, "感谢您的反馈");
        });

        s.signed("/api/v2/member/getcollectlist", req -> {
            List<JsonObject> mine = db.where("collects", "mid", req.p("mid"));
            Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : mine) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("matchid", c.get("gameid").getAsInt());
                d.put("title", title(db, c));
                d.put("creattime", str(c, "creattime"));
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v1/member/delcollect", req -> {
            for (JsonObject c : db.where("collects", "mid", req.p("mid"))) {
                if (str(c, "gameid").equals(req.p("matchid").trim())) {
                    db.all("collects").remove(c);
                    return ok(null, "已取消收藏");
                }
            }
            return BackendServer.error(1, "未收藏该赛事");
        });

        s.signed("/api/v1/member/orderlistforandroid", req -> {
            List<JsonObject> mine = db.where("orders", "mid", req.p("mid"));
            Collections.sort(mine, (a, b) -> Long.compare(num(b, "time"), num(a, "time")));
            return BackendServer.ok(mine);
        });

        s.signed("/api/v1/member/orderinfo", req -> {
            JsonObject o = db.find("orders", "sn", req.p("sn").trim());
            if (o == null || !str(o, "mid").equals(req.p("mid"))) {
                return BackendServer.error(1, "订单不存在");
            }
            return BackendServer.ok(o);
        });

        s.signed("/api/v1/member/balanceloglist", req -> {
            List<JsonObject> mine = db.where("balancelogs", "mid", req.p("mid"));
            Collections.sort(mine, (a, b) -> Long.compare(num(b, "time"), num(a, "time")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject l : mine) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("typemsg", str(l, "typemsg"));
                d.put("time", str(l, "time"));
                d.put("symbol", str(l, "symbol"));
                d.put("number", num(l, "number"));
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        // the auth request the Alipay client signs the member in with (its stand-in answers not authorised)
        s.signed("/api/v1/member/getalisign", req -> {
            if ("y".equals(str(req.member(), "ali"))) {
                return BackendServer.error(1, "支付宝已授权");
            }
            return ok("scope=auth_user&target_id=m" + req.p("mid") + "-" + System.currentTimeMillis() / 1000, "成功");
        });

        s.signed("/api/v1/member/savealiwechat", req -> {
            JsonObject m = req.member();
            String ali = req.p("ali").trim();
            String wechat = req.p("wechat").trim();
            if (ali.isEmpty() && wechat.isEmpty()) {
                return BackendServer.error(1, "缺少授权信息");
            }
            if (!ali.isEmpty()) {
                m.addProperty("ali", "y");
                m.addProperty("aliuserid", ali);
            }
            if (!wechat.isEmpty()) {
                m.addProperty("wechat", "y");
                m.addProperty("wechatid", wechat);
            }
            return ok(null, "授权成功");
        });

        s.on("/txt/auth", req -> "<html><head><meta charset=\"utf-8\"><title>实名认证须知</title></head><body>"
                + "<h3>实名认证须知</h3><p>参加正式赛事需要实名认证。您填写的真实姓名和身份证号仅用于核验身份。</p>"
                + "<p>自动核验未通过时，请上传身份证照片，由工作人员审核。</p></body></html>");
    }

    /** The field as a number (0 when absent, null or not a number). */
    static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String status(JsonObject m) {
        return str(m, "status").isEmpty() ? "未认证" : str(m, "status");
    }

    static int indexOf(String[] a, String v) {
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals(v)) {
                return i;
            }
        }
        return -1;
    }

    static boolean signedToday(Db db, String mid) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonObject log : db.where("balancelogs", "mid", mid)) {
            if (today.equals(str(log, "date")) && "signin".equals(str(log, "kind"))) {
                return true;
            }
        }
        return false;
    }

    /** The collected game's title as the games list has it, else the title kept with the collection. */
    static String title(Db db, JsonObject collect) {
        JsonObject g = db.find("games", "gameid", str(collect, "gameid"));
        if (g != null) {
            String t = str(g, "title").isEmpty() ? str(g, "name") : str(g, "title");
            if (!t.isEmpty()) {
                return t;
            }
        }
        return str(collect, "title");
    }

    /** How many teams the member plays in (the member lists of "gteams"). */
    static int applies(Db db, String mid) {
        int n = 0;
        if (!db.data.has("gteams")) {
            return 0;
        }
        for (JsonElement e : db.all("gteams")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("members") && t.get("members").isJsonArray()) {
                for (JsonElement x : t.getAsJsonArray("members")) {
                    JsonElement id = x.isJsonObject() ? x.getAsJsonObject().get("mid") : x;
                    if (id != null && !id.isJsonNull() && id.getAsString().equals(mid)) {
                        n++;
                        break;
                    }
                }
            }
        }
        return n;
    }
}
