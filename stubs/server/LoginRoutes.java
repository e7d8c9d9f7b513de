// Part of the backend stand-in: the paths of sign-in, sign-up and the member's friends.
// SMS codes: sendmessage makes one (Db.sendCode), checkmessage or logincode uses it up; a mobile that
// passed checkmessage is kept in "verified" until signin (type reg) or forgetpwd (type forgetpwd) uses it.
package server;

import static server.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoginRoutes {
    /** The daily sign-in reward, in 龙珠. */
    static final int SIGN_IN_REWARD = 10;

    static void register(BackendServer s) {
        final Db db = s.db;

        s.on("/api/v1/sendmessage", req -> {
            String mobile = req.p("mobile").trim();
            String type = req.p("type");
            if (!mobile.matches("1\\d{10}")) {
                return BackendServer.error(1, "手机号格式不正确");
            }
            JsonObject m = db.find("members", "mobile", mobile);
            if ("reg".equals(type)) {
                if (m != null) {
                    return BackendServer.error(1, "该手机号已注册");
                }
            } else if ("logincode".equals(type) || "forgetpwd".equals(type)) {
                if (m == null) {
                    return BackendServer.error(1, "该手机号未注册");
                }
            } else {
                return BackendServer.error(1, "类型错误");
            }
            db.sendCode(mobile, type);
            return ok(null, "验证码已发送");
        });

        s.on("/api/v1/checkmessage", req -> {
            String mobile = req.p("mobile").trim();
            String type = req.p("type");
            if (!db.checkCode(mobile, type, req.p("code").trim())) {
                return BackendServer.error(1, "验证码错误");
            }
            db.codes.remove(mobile + ":" + type);
            JsonObject v = new JsonObject();
            v.addProperty("mobile", mobile);
            v.addProperty("type", type);
            db.all("verified").add(v);
            return ok(null, "验证成功");
        });

        s.on("/api/v1/logincode", req -> {
            String mobile = req.p("mobile").trim();
            JsonObject m = db.find("members", "mobile", mobile);
            if (m == null) {
                return BackendServer.error(1, "该手机号未注册");
            }
            if (!db.checkCode(mobile, "logincode", req.p("code").trim())) {
                return BackendServer.error(1, "验证码错误");
            }
            db.codes.remove(mobile + ":logincode");
            return signedIn(db, m, "登录成功");
        });

        s.on("/api/v1/login", req -> {
            String mobile = req.p("mobile").trim();
            JsonObject m = db.find("members", "mobile", mobile);
            if (req.params.containsKey("code") || req.params.containsKey("confirmpwd")) {
                // the page the app opens in a hidden WebView after signing in or up
                boolean on = m != null && db.online.contains(m.get("mid").getAsString());
                return "<html><body><p>" + (on ? "已登录：" + m.get("name").getAsString() : "未登录") + "</p></body></html>";
            }
            if (mobile.isEmpty()) {
                return BackendServer.error(1, "手机号不能为空");
            }
            if (m == null) {
                return BackendServer.error(1, "该手机号未注册");
            }
            if (!m.get("password").getAsString().equals(req.p("password"))) {
                return BackendServer.error(1, "密码错误");
            }
            return signedIn(db, m, "登录成功");
        });

        s.on("/api/v1/signin", req -> {
            String mobile = req.p("mobile").trim();
            if (db.find("members", "mobile", mobile) != null) {
                return BackendServer.error(1, "该手机号已注册");
            }
            String error = checkNewPassword(db, mobile, "reg", req.p("password"), req.p("confirmpwd"));
            if (error != null) {
                return BackendServer.error(1, error);
            }
            JsonObject m = new JsonObject();
            m.addProperty("mid", db.nextId("members", "mid"));
            m.addProperty("mobile", mobile);
            m.addProperty("password", req.p("password"));
            m.addProperty("name", "用户" + mobile.substring(mobile.length() - 4));
            m.addProperty("icon", "");
            db.all("members").add(m);
            return signedIn(db, m, "注册成功");
        });

        s.on("/api/v1/forgetpwd", req -> {
            String mobile = req.p("mobile").trim();
            JsonObject m = db.find("members", "mobile", mobile);
            if (m == null) {
                return BackendServer.error(1, "该手机号未注册");
            }
            String error = checkNewPassword(db, mobile, "forgetpwd", req.p("password"), req.p("confirmpwd"));
            if (error != null) {
                return BackendServer.error(1, error);
            }
            m.addProperty("password", req.p("password"));
            return ok(null, "修改成功");
        });

        s.signed("/api/v1/member/updatepwd", req -> {
            JsonObject m = req.member();
            if (!m.get("password").getAsString().equals(req.p("oldpwd"))) {
                return BackendServer.error(1, "原密码错误");
            }
            if (req.p("password").isEmpty()) {
                return BackendServer.error(1, "新密码不能为空");
            }
            if (!req.p("password").equals(req.p("confirmpwd"))) {
                return BackendServer.error(1, "两次输入的密码不一致");
            }
            m.addProperty("password", req.p("password"));
            return ok(null, "修改成功");
        });

        s.signed("/api/v1/member/view", req -> {
            JsonObject v = db.find("members", "mid", req.p("viewid"));
            if (v == null) {
                return BackendServer.error(1, "该用户不存在");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mid", v.get("mid").getAsString());
            for (String f : new String[]{"name", "icon", "instruction", "sex", "heightweight", "birthday",
                    "address", "school", "idnumber", "foot"}) {
                d.put(f, v.has(f) && !v.get(f).isJsonNull() ? v.get(f).getAsString() : "");
            }
            d.put("position", MyMatchRoutes.position(v));
            d.put("isrelation", friends(db, req.p("mid")).contains(v.get("mid").getAsString()) ? "y" : "n");
            return BackendServer.ok(d);
        });

        s.signed("/api/v2/gteam/listrelation", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String fid : friends(db, req.p("mid"))) {
                JsonObject f = db.find("members", "mid", fid);
                if (f != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("mid", f.get("mid").getAsInt());
                    d.put("name", f.get("name").getAsString());
                    d.put("icon", f.get("icon").getAsString());
                    d.put("mobile", f.get("mobile").getAsString());
                    list.add(d);
                }
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v1/member/balancelogadd", req -> {
            JsonObject m = req.member();
            String mid = m.get("mid").getAsString();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject log : db.where("balancelogs", "mid", mid)) {
                if (today.equals(log.get("date").getAsString()) && "signin".equals(log.get("kind").getAsString())) {
                    return BackendServer.error(1, "今日已签到");
                }
            }
            JsonObject log = new JsonObject();
            log.addProperty("id", db.nextId("balancelogs", "id"));
            log.addProperty("mid", m.get("mid").getAsInt());
            log.addProperty("kind", "signin");
            log.addProperty("typemsg", "每日签到");
            log.addProperty("date", today);
            log.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            log.addProperty("symbol", "+");
            log.addProperty("number", SIGN_IN_REWARD);
            db.all("balancelogs").add(log);
            m.addProperty("balance", (m.has("balance") ? m.get("balance").getAsInt() : 0) + SIGN_IN_REWARD);
            return ok(null, "签到成功");
        });

        s.on("/txt/register", req -> "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h3>用户协议</h3><p>注册或登录即表示您同意本协议。</p>"
                + "<p>请妥善保管您的账号与密码；验证码仅用于本次登录、注册或找回密码。</p></body></html>");
    }

    /** Signs the member in and answers {mid, phone}, as the sign-in screens read it. */
    private static Map<String, Object> signedIn(Db db, JsonObject m, String msg) {
        db.online.add(m.get("mid").getAsString());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mid", m.get("mid").getAsInt());
        d.put("phone", m.get("mobile").getAsString());
        return ok(d, msg);
    }

    /** Checks a new password for a mobile verified by SMS code (and uses the verification up); null = fine. */
    private static String checkNewPassword(Db db, String mobile, String type, String password, String confirm) {
        JsonObject verified = null;
        for (JsonObject v : db.where("verified", "mobile", mobile)) {
            if (type.equals(v.get("type").getAsString())) {
                verified = v;
            }
        }
        if (verified == null) {
            return "请先验证手机号";
        }
        if (password.isEmpty()) {
            return "密码不能为空";
        }
        if (!password.equals(confirm)) {
            return "两次输入的密码不一致";
        }
        db.all("verified").remove(verified);
        return null;
    }

    /** The mids of the member's friends (a relation counts both ways). */
    static List<String> friends(Db db, String mid) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : db.all("relations")) {
            JsonObject r = e.getAsJsonObject();
            String a = r.get("mid").getAsString();
            String b = r.get("friendmid").getAsString();
            String other = a.equals(mid) ? b : b.equals(mid) ? a : null;
            if (other != null && !out.contains(other)) {
                out.add(other);
            }
        }
        return out;
    }
}
