// Part of the backend stand-in: the paths of messages (customer service, friends), the find tab's
// activity page, the shop and payment, and the older me screens (applications, collections, profile).
// Friendships are the collection "relations" (LoginRoutes.friends); a friend request waits in
// "relationapplies" (status "1") until the other member answers it.
package server;

import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the routes for messages, the find tab, the shop and the older me screens; like
 * MeRoutes, they read the signed-in member or the mid parameter, edit Db collections in place and
 * answer with ok or error. paymentforandroid either creates an order or reprices the member's
 * unpaid one, sets its status to "2" 待支付, and builds the payer's request from it; nothing in this
 * file marks an order as paid. The older me routes find a member's entry group through applyOf and
 * MyMatchRoutes.isMember, and word its state with applyStatus and applyStatusMsg. stopapplymatch
 * edits that group's members list and leader in place, and kf passes requests that carry a gameid
 * on to MatchRoutes.enter.
 */
class MessageRoutes {
    static void register(BackendServer s) {
        final Db db = s.db;

        // the customer-service agent on duty ("" when none is)
        s.signed("/api/v2/member/kf", req -> {
            if (!req.p("gameid").isEmpty()) {
                return MatchRoutes.enter(db, req); // the same path enters a league game (PlayDetailActivity)
            }
            Map<String, Object> d = new LinkedHashMap<>();
            for (JsonElement e : db.all("kefu")) {
                JsonObject k = e.getAsJsonObject();
                if ("y".equals(str(k, "online"))) {
                    d.put("kf", str(k, "kf"));
                    return ok(d, "成功");
                }
            }
            d.put("kf", "");
            return ok(d, "客服暂不在线，请稍后再试");
        });

        s.signed("/api/v1/member/applyrelation", req -> {
            String mid = req.p("mid");
            String friendmid = req.p("friendmid").trim();
            if (db.find("members", "mid", friendmid) == null) {
                return BackendServer.error(1, "该用户不存在");
            }
            if (friendmid.equals(mid)) {
                return BackendServer.error(1, "不能添加自己为好友");
            }
            if (LoginRoutes.friends(db, mid).contains(friendmid)) {
                return BackendServer.error(1, "你们已经是好友了");
            }
            for (JsonObject a : db.where("relationapplies", "mid", mid)) {
                if (friendmid.equals(str(a, "friendmid")) && "1".equals(str(a, "status"))) {
                    return BackendServer.error(1, "已发送过申请，请等待对方同意");
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", db.nextId("relationapplies", "id"));
            a.addProperty("mid", Integer.parseInt(mid));
            a.addProperty("friendmid", Integer.parseInt(friendmid));
            a.addProperty("status", "1");
            a.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
            db.all("relationapplies").add(a);
            return ok(null, "好友申请已发送");
        });

        s.signed("/api/v1/member/delrelation", req -> {
            String mid = req.p("mid");
            String friendmid = req.p("friendmid").trim();
            boolean removed = false;
            for (Iterator<JsonElement> it = db.all("relations").iterator(); it.hasNext(); ) {
                JsonObject r = it.next().getAsJsonObject();
                String a = str(r, "mid");
                String b = str(r, "friendmid");
                if (a.equals(mid) && b.equals(friendmid) || a.equals(friendmid) && b.equals(mid)) {
                    it.remove();
                    removed = true;
                }
            }
            return removed ? ok(null, "已解除好友关系") : BackendServer.error(1, "你们还不是好友");
        });

        // the find tab's activity page
        s.on("/activity/index", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>活动</title></head><body>");
            if (db.all("activities").size() == 0) {
                html.append("<p>暂无活动</p>");
            }
            for (JsonElement e : db.all("activities")) {
                JsonObject a = e.getAsJsonObject();
                html.append("<div class=\"activity\"><h3>").append(esc(str(a, "title"))).append("</h3><p>")
                        .append(esc(str(a, "time"))).append(" · ").append(esc(str(a, "address"))).append("</p><p>")
                        .append(esc(str(a, "content"))).append("</p></div>");
            }
            return html.append("</body></html>").toString();
        });

        s.on("/api/v1/goods/listforandroid", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : db.all("goods")) {
                list.add(e.getAsJsonObject());
            }
            return list.isEmpty() ? BackendServer.error(1, "暂无商品") : BackendServer.ok(list);
        });

        // makes the order (or, with sn, takes up the member's unpaid one) and answers what the payer needs:
        // the Alipay order string (rlt) or the WeChat pay request. Whether it is paid is the payer's answer.
        s.signed("/api/v1/member/paymentforandroid", req -> {
            String mid = req.p("mid");
            String payway = req.p("payway");
            if (!"ali".equals(payway) && !"wechat".equals(payway)) {
                return BackendServer.error(1, "请选择支付方式");
            }
            JsonObject goods = db.find("goods", "gid", req.p("gid").trim());
            if (goods == null) {
                return BackendServer.error(1, "商品不存在");
            }
            int number = req.i("number");
            if (number < 1 || number > 9999) {
                return BackendServer.error(1, "购买数量应为1到9999");
            }
            JsonObject order = null;
            String sn = req.p("sn").trim();
            if (!sn.isEmpty()) {
                order = db.find("orders", "sn", sn);
                if (order == null || !mid.equals(str(order, "mid"))) {
                    return BackendServer.error(1, "订单不存在");
                }
                if ("3".equals(str(order, "status"))) {
                    return BackendServer.error(1, "该订单已支付");
                }
                if (!str(order, "gid").equals(str(goods, "gid"))) {
                    return BackendServer.error(1, "订单与商品不符");
                }
            }
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (order == null) {
                order = new JsonObject();
                int id = db.nextId("orders", "id");
                order.addProperty("id", id);
                order.addProperty("sn", now + String.format("%04d", id));
                order.addProperty("mid", Integer.parseInt(mid));
                order.addProperty("gid", goods.get("gid").getAsInt());
                order.addProperty("img", str(goods, "img"));
                order.addProperty("name", str(goods, "name"));
                order.addProperty("appleid", "");
                order.addProperty("paytotal", "0.00");
                order.addProperty("paytime", "");
                order.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                db.all("orders").add(order);
            }
            String price = str(goods, "price");
            String total = new BigDecimal(price).multiply(new BigDecimal(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            order.addProperty("price", price);
            order.addProperty("number", String.valueOf(number));
            order.addProperty("total", total);
            order.addProperty("payway", "ali".equals(payway) ? "支付宝" : "微信");
            order.addProperty("status", "2");
            order.addProperty("statusmsg", "待支付");
            sn = str(order, "sn");

            Map<String, Object> d = new LinkedHashMap<>();
            if ("ali".equals(payway)) {
                d.put("rlt", "out_trade_no=" + sn + "&subject=" + str(goods, "name") + "&number=" + number
                        + "&total_amount=" + total);
            } else {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepayid = "prepay" + sn;
                String noncestr = md5(sn + timestamp).substring(0, 16);
                d.put("appid", "wxstandin");
                d.put("partnerid", "1000000001");
                d.put("prepayid", prepayid);
                d.put("noncestr", noncestr);
                d.put("timestamp", timestamp);
                d.put("package", "Sign=WXPay");
                d.put("sign", md5("prepayid=" + prepayid + "&noncestr=" + noncestr + "&timestamp=" + timestamp).toUpperCase());
            }
            return ok(d, "下单成功");
        });

        // the older me screens (main/me/): their v1 paths without token

        // 我的报名: the entry groups ("groups", MatchRoutes) the member plays in; matchid is the game's id
        // (a member has one group a game), teamid the group's chat id
        s.signed("/api/v1/member/listapply", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : db.all("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (MyMatchRoutes.isMember(g, req.p("mid"))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("name", str(MyMatchRoutes.game(db, g), "name"));
                    d.put("status", applyStatus(g));
                    d.put("statusmsg", applyStatusMsg(g));
                    d.put("matchid", g.get("gameid").getAsInt());
                    d.put("groupid", g.get("groupid").getAsInt());
                    d.put("teamid", str(g, "groupid"));
                    d.put("gametype", str(g, "type"));
                    list.add(d);
                }
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v1/member/listapplyinfo", req -> {
            JsonObject g = applyOf(db, req.p("matchid"), req.p("mid"));
            if (g == null) {
                return BackendServer.error(1, "没有该赛事的报名");
            }
            JsonObject game = MyMatchRoutes.game(db, g);
            String time = str(game, "time");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", str(g, "status"));
            d.put("endtime", time.contains("至") ? time.substring(time.indexOf('至') + 1) : time);
            d.put("sn", MyMatchRoutes.groupSn(g));
            d.put("teamid", str(g, "groupid"));
            d.put("matchid", str(g, "gameid"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String id = e.getAsJsonObject().get("mid").getAsString();
                JsonObject m = db.find("members", "mid", id);
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("status", applyStatus(g));
                x.put("isleader", id.equals(str(g, "leader")) ? "y" : "n");
                x.put("name", str(m, "name"));
                x.put("icon", str(m, "icon"));
                x.put("position", MyMatchRoutes.position(m));
                x.put("positiont", "r".equals(str(m, "foot")) ? "右脚" : "l".equals(str(m, "foot")) ? "左脚" : "");
                members.add(x);
            }
            d.put("member", members);
            return BackendServer.ok(d);
        });

        // 终止比赛并退出: the group stops matching and the member leaves it (a leaving captain hands over to
        // the next member, the last one ends the group)
        s.signed("/api/v1/member/stopapplymatch", req -> {
            String mid = req.p("mid");
            JsonObject g = applyOf(db, req.p("matchid"), mid);
            if (g == null) {
                return BackendServer.error(1, "没有该赛事的报名");
            }
            if (!"2".equals(str(g, "status"))) {
                return BackendServer.error(1, "当前不在匹配中");
            }
            g.addProperty("status", "1");
            for (Iterator<JsonElement> it = g.getAsJsonArray("members").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("mid").getAsString().equals(mid)) {
                    it.remove();
                }
            }
            if (g.getAsJsonArray("members").size() == 0) {
                db.all("groups").remove(g);
            } else if (mid.equals(str(g, "leader"))) {
                g.addProperty("leader", g.getAsJsonArray("members").get(0).getAsJsonObject().get("mid").getAsInt());
            }
            return ok(null, "已终止匹配并退出");
        });

        s.signed("/api/v1/member/getcollectlist", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : db.where("collects", "mid", req.p("mid"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("matchid", c.get("gameid").getAsInt());
                d.put("title", MeRoutes.title(db, c));
                d.put("creattime", str(c, "creattime"));
                list.add(0, d);
            }
            return BackendServer.ok(list);
        });

        // the older one-screen profile editor saves every field at once (sex "f" = 男, "m" = 女)
        s.signed("/api/v1/member/saveinfo", req -> {
            JsonObject m = req.member();
            if (req.p("name").trim().isEmpty()) {
                return BackendServer.error(1, "昵称不能为空");
            }
            if (!req.p("position").isEmpty() && MeRoutes.indexOf(MeRoutes.POSITION_CODES, req.p("position")) < 0) {
                return BackendServer.error(1, "位置不正确");
            }
            if (!req.p("foot").isEmpty() && !"l".equals(req.p("foot")) && !"r".equals(req.p("foot"))) {
                return BackendServer.error(1, "惯用脚不正确");
            }
            for (String f : new String[]{"name", "icon", "birthday", "idnumber", "address", "school", "position",
                    "foot", "heightweight", "instruction"}) {
                if (!req.p(f).trim().isEmpty()) {
                    m.addProperty(f, req.p(f).trim());
                }
            }
            if ("f".equals(req.p("sex")) || "m".equals(req.p("sex"))) {
                m.addProperty("sex", "f".equals(req.p("sex")) ? "男" : "女");
            }
            return ok(null, "保存成功");
        });
    }

    /** The member's entry group in the game, or null. */
    static JsonObject applyOf(Db db, String gameid, String mid) {
        for (JsonObject g : db.where("groups", "gameid", gameid.trim())) {
            if (MyMatchRoutes.isMember(g, mid)) {
                return g;
            }
        }
        return null;
    }

    /** An entry as the older screens word it: matched to a team = 匹配成功, else by the group's status. */
    static String applyStatus(JsonObject g) {
        if (!str(g, "teamid").isEmpty()) {
            return "匹配成功";
        }
        switch (str(g, "status")) {
            case "2":
                return "匹配中";
            case "3":
                return "失败";
            case "4":
                return "已结束";
            default:
                return "组队中";
        }
    }

    static String applyStatusMsg(JsonObject g) {
        switch (applyStatus(g)) {
            case "匹配成功":
                return "进群沟通";
            case "匹配中":
                return "正在为您匹配对手";
            case "失败":
                return "未匹配到对手，可重新组队";
            case "已结束":
                return "比赛已结束";
            default:
                return "队伍" + g.getAsJsonArray("members").size() + "人，等待队长开始匹配";
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
