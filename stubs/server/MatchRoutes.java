// Part of the backend stand-in: the paths of the home tab's match screens (banners, league games, today's
// matches and schedules, entering a game, the entry group's lobby, report reasons, notifications, search).
// State: "banners"; "games" (type "s" campus, "l" league); "matchlevels" (a game's levels, each a matchid);
// "gteams" (teams); "matchlogs" (one match of a level: teams, province, title = its group, date, score,
// the players on its sheet); "groups" (the entry groups of a game: type "s" alone / "m" as captain, status
// "1" forming, "2" matching, a leader and up to 12 members, each with the positions chosen in the lobby);
// "groupinvites" (status "1" waiting, "4" taken, "3" expired); "warningreasons". A match log seeded with "day"
// (days from today) gets its "date" at start.
package server;

import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MatchRoutes {
    static final int GROUP_MAX = 12;
    static final int TEAM_MIN = 7;

    static void register(BackendServer s) {
        final Db db = s.db;
        datesFromToday(db);

        s.on("/api/v2/bannerlist", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject b : objects(db, "banners")) {
                list.add(pick(b, "img", "url", "name", "sharecontent"));
            }
            return BackendServer.ok(list);
        });

        s.on("/api/v2/gameinfo", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : objects(db, "games")) {
                list.add(pick(g, "gameid", "type", "name", "time", "age", "info", "cash", "img"));
            }
            return BackendServer.ok(list);
        });

        // today's matches of every level, for the home tab's row
        s.on("/api/v2/gamelog/day", req -> {
            List<Map<String, Object>> info = new ArrayList<>();
            for (JsonObject l : objects(db, "matchlogs")) {
                if (today().equals(str(l, "date"))) {
                    JsonObject level = db.find("matchlevels", "matchid", str(l, "matchid"));
                    JsonObject a = team(db, str(l, "ateamid"));
                    JsonObject b = team(db, str(l, "bteamid"));
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("gameid", level == null ? "" : str(level, "gameid"));
                    d.put("region", str(l, "province"));
                    d.put("statusmsg", status(l));
                    d.put("aname", str(a, "name"));
                    d.put("bname", str(b, "name"));
                    d.put("gameval", level == null ? "" : str(level, "matchlevel"));
                    d.put("aimg", str(a, "icon"));
                    d.put("bimg", str(b, "icon"));
                    info.add(d);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", info.size());
            d.put("info", info);
            return BackendServer.ok(d);
        });

        s.on("/api/v1/match/levellist", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject m : objects(db, "matchlevels")) {
                list.add(pick(m, "matchid", "matchlevel"));
            }
            return BackendServer.ok(list);
        });

        s.on("/api/v1/matchlog/getallbyday", req -> {
            if (db.find("matchlevels", "matchid", req.p("matchid")) == null) {
                return fail("赛事不存在");
            }
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : db.where("matchlogs", "matchid", req.p("matchid"))) {
                if (today().equals(str(l, "date"))) {
                    logs.add(l);
                }
            }
            return BackendServer.ok(grouped(db, logs));
        });

        // a level's schedule and results, optionally of one province (or city) and one date (yyyy-MM-dd)
        s.on("/api/v1/matchlog/getall", req -> {
            if (db.find("matchlevels", "matchid", req.p("matchid")) == null) {
                return fail("赛事不存在");
            }
            String province = req.p("province").trim();
            String date = req.p("time").trim();
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : db.where("matchlogs", "matchid", req.p("matchid"))) {
                String p = str(l, "province");
                if ((province.isEmpty() || p.contains(province) || province.contains(p) || province.equals(str(l, "city")))
                        && (date.isEmpty() || date.equals(str(l, "date")))) {
                    logs.add(l);
                }
            }
            return BackendServer.ok(grouped(db, logs));
        });

        s.on("/api/v1/matchlog/getone", req -> {
            JsonObject l = db.find("matchlogs", "matchlogid", req.p("matchlogid"));
            if (l == null) {
                return fail("比赛不存在");
            }
            JsonObject a = team(db, str(l, "ateamid"));
            JsonObject b = team(db, str(l, "bteamid"));
            JsonObject level = db.find("matchlevels", "matchid", str(l, "matchid"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("matchlogid", l.get("matchlogid").getAsInt());
            d.put("matchname", level == null ? "" : str(level, "matchlevel"));
            d.put("stime", str(l, "date") + " " + str(l, "time"));
            d.put("address", str(l, "address"));
            d.put("ateamname", str(a, "name"));
            d.put("ateamicon", str(a, "icon"));
            d.put("bteamname", str(b, "name"));
            d.put("bteamicon", str(b, "icon"));
            d.put("status", status(l));
            d.put("ateam", players(l, "aplayers"));
            d.put("bteam", players(l, "bplayers"));
            return BackendServer.ok(d);
        });

        // a league game's page; mid may be anyone (signed in or not): it only marks the collect and the group
        s.on("/api/v2/gamecontent", req -> {
            JsonObject g = db.find("games", "gameid", req.p("gameid"));
            if (g == null) {
                return fail("赛事不存在");
            }
            Map<String, Object> d = pick(g, "gameid", "name", "img", "footballcashimg", "applytime", "time",
                    "method", "cash", "ages1", "ages2", "ages3", "infourl");
            JsonObject group = groupOf(db, str(g, "gameid"), req.p("mid"));
            d.put("groupid", group == null ? "" : str(group, "groupid"));
            int entered = 0;
            for (JsonObject gr : db.where("groups", "gameid", str(g, "gameid"))) {
                entered += gr.getAsJsonArray("members").size();
            }
            d.put("member", String.valueOf(entered));
            d.put("iscollect", collect(db, req.p("mid"), str(g, "gameid")) != null ? "y" : "n");
            return BackendServer.ok(d);
        });

        s.signed("/api/v2/games/addcollect", req -> {
            JsonObject g = db.find("games", "gameid", req.p("gameid"));
            if (g == null) {
                return fail("赛事不存在");
            }
            if (collect(db, req.p("mid"), req.p("gameid")) != null) {
                return fail("已收藏该赛事");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", db.nextId("collects", "id"));
            c.addProperty("mid", Integer.parseInt(req.p("mid")));
            c.addProperty("gameid", g.get("gameid").getAsInt());
            c.addProperty("title", str(g, "name"));
            c.addProperty("creattime", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
            db.all("collects").add(c);
            return ok(null, "收藏成功");
        });

        s.signed("/api/v2/games/delcollect", req -> {
            JsonObject c = collect(db, req.p("mid"), req.p("gameid"));
            if (c == null) {
                return fail("未收藏该赛事");
            }
            db.all("collects").remove(c);
            return ok(null, "已取消收藏");
        });

        s.signed("/api/v2/group/getinfo", req -> {
            // the team lobby asks by groupid; the me tab's team screen by matchid (the same group id), in words
            boolean lobby = !req.p("groupid").isEmpty();
            JsonObject g = db.find("groups", "groupid", lobby ? req.p("groupid") : req.p("matchid"));
            if (g == null) {
                return fail("队伍不存在");
            }
            String mid = req.p("mid");
            if (memberOf(g, mid) == null) {
                return fail("您不在该队伍中");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", lobby ? str(g, "status") : MessageRoutes.applyStatus(g));
            if (!lobby) {
                String time = str(MyMatchRoutes.game(db, g), "time");
                d.put("endtime", time.contains("至") ? time.substring(time.indexOf('至') + 1) : time);
                d.put("sn", MyMatchRoutes.groupSn(g));
            }
            d.put("isleader", mid.equals(str(g, "leader")) ? "y" : "n");
            d.put("type", str(g, "type"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String id = e.getAsJsonObject().get("mid").getAsString();
                JsonObject m = db.find("members", "mid", id);
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("mid", Integer.parseInt(id));
                x.put("name", str(m, "name"));
                x.put("isleader", id.equals(str(g, "leader")) ? "y" : "n");
                JsonObject y = e.getAsJsonObject();
                x.put("position", y.has("position")
                        ? MyMatchRoutes.position(y) + "/" + MyMatchRoutes.position(str(y, "positiont"))
                        : MyMatchRoutes.position(m));
                x.put("icon", str(m, "icon"));
                members.add(x);
            }
            d.put("members", members);
            return BackendServer.ok(d);
        });

        // the signed-in member's two positions in the entry group (matchid = the group's id), shown in the lobby
        s.signed("/api/v1/member/updateapplyposition", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("matchid"));
            JsonObject x = g == null ? null : memberOf(g, req.p("mid"));
            if (x == null) {
                return fail("您不在该队伍中");
            }
            x.addProperty("position", req.p("position"));
            x.addProperty("positiont", req.p("positiont"));
            return ok(null, "位置已保存");
        });

        // leave the group; a leaving captain hands over to the next member, the last one ends the group
        s.signed("/api/v2/group/exitmember", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            String mid = req.p("mid");
            if (g == null || memberOf(g, mid) == null) {
                return fail("您不在该队伍中");
            }
            if ("2".equals(str(g, "status"))) {
                return fail("正在匹配中，不能退出");
            }
            g.getAsJsonArray("members").remove(memberOf(g, mid));
            if (g.getAsJsonArray("members").size() == 0) {
                db.all("groups").remove(g);
            } else if (mid.equals(str(g, "leader"))) {
                g.addProperty("leader", g.getAsJsonArray("members").get(0).getAsJsonObject().get("mid").getAsInt());
            }
            return ok(null, "已退出队伍");
        });

        s.signed("/api/v2/group/start", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (g == null || !req.p("mid").equals(str(g, "leader"))) {
                return fail("只有队长可以开始匹配");
            }
            if ("m".equals(str(g, "type")) && g.getAsJsonArray("members").size() < TEAM_MIN) {
                return fail("您的队友未满七人，暂时不能开始比赛");
            }
            if (!"1".equals(str(g, "status")) && !"3".equals(str(g, "status")) && !"4".equals(str(g, "status"))) {
                return fail("已在匹配中");
            }
            g.addProperty("status", "2");
            return ok(null, "开始匹配");
        });

        s.signed("/api/v2/group/change", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (g == null || !req.p("mid").equals(str(g, "leader"))) {
                return fail("只有队长可以转让队长");
            }
            if (memberOf(g, req.p("leaderid")) == null) {
                return fail("该球员不在队伍中");
            }
            g.addProperty("leader", Integer.parseInt(req.p("leaderid")));
            return ok(null, "已将队长转让给" + str(db.find("members", "mid", req.p("leaderid")), "name"));
        });

        // the captain removes a member from the entry group
        s.signed("/api/v2/gteam/delmember", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (g == null || !req.p("mid").equals(str(g, "leader"))) {
                return fail("只有队长可以删除队员");
            }
            JsonObject x = memberOf(g, req.p("delmid"));
            if (x == null || req.p("delmid").equals(req.p("mid"))) {
                return fail("不能删除该球员");
            }
            g.getAsJsonArray("members").remove(x);
            return ok(null, "已删除");
        });

        // players to invite into a group: "y" can be invited, "n" is in the group or already invited
        s.signed("/api/v2/member/searchlist", req -> {
            String key = req.p("keywd").trim();
            if (key.isEmpty()) {
                return fail("请输入手机号或名字");
            }
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (g == null) {
                return fail("队伍不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject m : objects(db, "members")) {
                String id = str(m, "mid");
                if (id.equals(req.p("mid")) || !(str(m, "name").contains(key) || str(m, "mobile").contains(key))) {
                    continue;
                }
                Map<String, Object> d = pick(m, "name", "mobile", "icon");
                d.put("mid", m.get("mid").getAsInt());
                String why = memberOf(g, id) != null ? "已在队中" : invite(db, str(g, "groupid"), id) != null ? "已邀请" : "";
                d.put("status", why.isEmpty() ? "y" : "n");
                d.put("statusmsg", why.isEmpty() ? "邀请" : why);
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v2/group/invite", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (g == null || memberOf(g, req.p("mid")) == null) {
                return fail("您不在该队伍中");
            }
            if (db.find("members", "mid", req.p("fmid")) == null) {
                return fail("该用户不存在");
            }
            if (memberOf(g, req.p("fmid")) != null) {
                return fail("该球员已在队中");
            }
            if (invite(db, req.p("groupid"), req.p("fmid")) != null) {
                return fail("已邀请过该球员");
            }
            if (g.getAsJsonArray("members").size() >= GROUP_MAX) {
                return fail("队伍已满12人");
            }
            JsonObject i = new JsonObject();
            i.addProperty("id", db.nextId("groupinvites", "id"));
            i.addProperty("groupid", g.get("groupid").getAsInt());
            i.addProperty("mid", Integer.parseInt(req.p("fmid")));
            i.addProperty("frommid", Integer.parseInt(req.p("mid")));
            i.addProperty("status", "1");
            db.all("groupinvites").add(i);
            return ok(null, "邀请已发送");
        });

        // the invited member takes a group invite (friendmid = who invited)
        s.signed("/api/v2/group/inviteyes", req -> {
            JsonObject i = invite(db, req.p("groupid"), req.p("mid"));
            JsonObject g = db.find("groups", "groupid", req.p("groupid"));
            if (i == null || g == null) {
                return fail("邀请已失效");
            }
            if (g.getAsJsonArray("members").size() >= GROUP_MAX || !"1".equals(str(g, "status"))
                    || groupOf(db, str(g, "gameid"), req.p("mid")) != null) {
                i.addProperty("status", "3");
                return fail("邀请已失效");
            }
            i.addProperty("status", "4");
            JsonObject x = new JsonObject();
            x.addProperty("mid", Integer.parseInt(req.p("mid")));
            g.getAsJsonArray("members").add(x);
            return ok(null, "已加入队伍");
        });

        // the member's notices: friend requests to them, group invites to them, their own entries
        s.signed("/api/v1/member/allmsg", req -> {
            String mid = req.p("mid");
            List<Map<String, Object>> member = new ArrayList<>();
            for (JsonObject a : db.where("relationapplies", "friendmid", mid)) {
                JsonObject from = db.find("members", "mid", str(a, "mid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", a.get("mid").getAsInt());
                d.put("icon", str(from, "icon"));
                d.put("name", str(from, "name"));
                d.put("status", str(a, "status"));
                d.put("title", "请求添加您为好友");
                member.add(d);
            }
            List<Map<String, Object>> applyinvite = new ArrayList<>();
            for (JsonObject i : db.where("groupinvites", "mid", mid)) {
                JsonObject from = db.find("members", "mid", str(i, "frommid"));
                JsonObject g = db.find("groups", "groupid", str(i, "groupid"));
                JsonObject game = g == null ? null : db.find("games", "gameid", str(g, "gameid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", i.get("frommid").getAsInt());
                d.put("matchid", i.get("groupid").getAsInt());
                d.put("icon", str(from, "icon"));
                d.put("name", str(from, "name"));
                d.put("status", g == null && "1".equals(str(i, "status")) ? "3" : str(i, "status"));
                d.put("title", "邀请您一起参加" + str(game, "name"));
                applyinvite.add(d);
            }
            List<Map<String, Object>> apply = new ArrayList<>();
            for (JsonObject g : objects(db, "groups")) {
                if (memberOf(g, mid) != null) {
                    JsonObject game = db.find("games", "gameid", str(g, "gameid"));
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("icon", str(game, "img"));
                    d.put("status", "2".equals(str(g, "status")) ? "匹配中" : "组队中");
                    d.put("title", "已报名" + str(game, "name"));
                    apply.add(d);
                }
            }
            if (member.isEmpty() && applyinvite.isEmpty() && apply.isEmpty()) {
                return BackendServer.ok(null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("member", member);
            d.put("applyinvite", applyinvite);
            d.put("apply", apply);
            return BackendServer.ok(d);
        });

        // take a friend request (friendmid = who asked)
        s.signed("/api/v1/member/acceptrelation", req -> {
            for (JsonObject a : db.where("relationapplies", "mid", req.p("friendmid"))) {
                if (req.p("mid").equals(str(a, "friendmid")) && "1".equals(str(a, "status"))) {
                    a.addProperty("status", "4");
                    if (!LoginRoutes.friends(db, req.p("mid")).contains(req.p("friendmid"))) {
                        JsonObject r = new JsonObject();
                        r.addProperty("mid", Integer.parseInt(req.p("friendmid")));
                        r.addProperty("friendmid", Integer.parseInt(req.p("mid")));
                        db.all("relations").add(r);
                    }
                    return ok(null, "已添加好友");
                }
            }
            return fail("好友申请不存在");
        });

        // members (by name or mobile) and teams (by name)
        s.signed("/api/v1/member/searchlist", req -> {
            String key = req.p("keywd").trim();
            if (key.isEmpty()) {
                return fail("请输入搜索内容");
            }
            List<Map<String, Object>> member = new ArrayList<>();
            for (JsonObject m : objects(db, "members")) {
                if (str(m, "name").contains(key) || str(m, "mobile").contains(key)) {
                    Map<String, Object> d = pick(m, "name", "mobile", "icon");
                    d.put("mid", m.get("mid").getAsInt());
                    member.add(d);
                }
            }
            List<Map<String, Object>> team = new ArrayList<>();
            for (JsonObject t : objects(db, "gteams")) {
                if (str(t, "name").contains(key)) {
                    Map<String, Object> d = pick(t, "name", "icon");
                    d.put("teamid", t.get("teamid").getAsInt());
                    team.add(d);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("member", member);
            d.put("team", team);
            return BackendServer.ok(d);
        });

        s.signed("/api/v2/games/getwarningreason", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject r : objects(db, "warningreasons")) {
                list.add(pick(r, "id", "name", "code"));
            }
            return BackendServer.ok(list);
        });
    }

    /** Enters the member into a league game (POST /api/v2/member/kf with gameid): alone ("s") or as a
     *  captain ("m"); a member already in one of the game's groups gets that group back. */
    static Object enter(Db db, BackendServer.Req req) {
        JsonObject game = db.find("games", "gameid", req.p("gameid"));
        if (game == null || !"l".equals(str(game, "type"))) {
            return fail("赛事不存在");
        }
        JsonObject group = groupOf(db, req.p("gameid"), req.p("mid"));
        if (group != null) {
            Map<String, Object> r = ok(null, "您已报名该赛事");
            r.put("groupid", group.get("groupid").getAsInt());
            return r;
        }
        if (!"s".equals(req.p("type")) && !"m".equals(req.p("type"))) {
            return fail("请选择报名方式");
        }
        JsonObject g = new JsonObject();
        int id = db.nextId("groups", "groupid");
        g.addProperty("groupid", id);
        g.addProperty("gameid", game.get("gameid").getAsInt());
        g.addProperty("type", req.p("type"));
        g.addProperty("status", "1");
        g.addProperty("leader", Integer.parseInt(req.p("mid")));
        JsonArray members = new JsonArray();
        JsonObject me = new JsonObject();
        me.addProperty("mid", Integer.parseInt(req.p("mid")));
        members.add(me);
        g.add("members", members);
        db.all("groups").add(g);
        Map<String, Object> r = ok(null, "报名成功");
        r.put("groupid", id);
        return r;
    }

    /** Match logs grouped by their title, in order of first appearance: [{title, lists: [...]}]. */
    private static List<Map<String, Object>> grouped(Db db, List<JsonObject> logs) {
        Map<String, List<Map<String, Object>>> byTitle = new LinkedHashMap<>();
        for (JsonObject l : logs) {
            JsonObject a = team(db, str(l, "ateamid"));
            JsonObject b = team(db, str(l, "bteamid"));
            JsonObject level = db.find("matchlevels", "matchid", str(l, "matchid"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("matchlogid", l.get("matchlogid").getAsInt());
            d.put("matchname", level == null ? "" : str(level, "matchlevel"));
            d.put("ateamid", l.get("ateamid").getAsInt());
            d.put("ateamname", str(a, "name"));
            d.put("ateamicon", str(a, "icon"));
            d.put("ateamscore", (int) num(l, "ascore"));
            d.put("bteamid", l.get("bteamid").getAsInt());
            d.put("bteamname", str(b, "name"));
            d.put("bteamicon", str(b, "icon"));
            d.put("bteamscore", (int) num(l, "bscore"));
            d.put("status", status(l));
            byTitle.computeIfAbsent(str(l, "title"), k -> new ArrayList<>()).add(d);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byTitle.entrySet()) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", e.getKey());
            d.put("lists", e.getValue());
            out.add(d);
        }
        return out;
    }

    /** "a : b" once the match has a score, else its kick-off time. */
    private static String status(JsonObject l) {
        return l.has("ascore") && l.has("bscore") ? str(l, "ascore") + " : " + str(l, "bscore") : str(l, "time") + " 开赛";
    }

    private static List<Map<String, Object>> players(JsonObject l, String field) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (l.has(field)) {
            for (JsonElement e : l.getAsJsonArray(field)) {
                out.add(pick(e.getAsJsonObject(), "name", "icon"));
            }
        }
        return out;
    }

    private static JsonObject team(Db db, String teamid) {
        return db.find("gteams", "teamid", teamid);
    }

    /** The member's entry group in the game, or null. */
    private static JsonObject groupOf(Db db, String gameid, String mid) {
        for (JsonObject g : db.where("groups", "gameid", gameid)) {
            if (memberOf(g, mid) != null) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject memberOf(JsonObject group, String mid) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The waiting invite of the member into the group, or null. */
    private static JsonObject invite(Db db, String groupid, String mid) {
        for (JsonObject i : db.where("groupinvites", "groupid", groupid)) {
            if (str(i, "mid").equals(mid) && "1".equals(str(i, "status"))) {
                return i;
            }
        }
        return null;
    }

    private static JsonObject collect(Db db, String mid, String gameid) {
        for (JsonObject c : db.where("collects", "mid", mid)) {
            if (str(c, "gameid").equals(gameid)) {
                return c;
            }
        }
        return null;
    }

    private static void datesFromToday(Db db) {
        for (JsonObject l : objects(db, "matchlogs")) {
            if (l.has("day")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, l.get("day").getAsInt());
                l.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    private static List<JsonObject> objects(Db db, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.all(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The named fields of the object (as stored; "" when absent). */
    private static Map<String, Object> pick(JsonObject o, String... fields) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String f : fields) {
            d.put(f, o.has(f) && !o.get(f).isJsonNull() ? o.get(f) : "");
        }
        return d;
    }

    /** An error reply without "data": the screens' beans keep their empty data then (error 9 comes from
     *  BackendServer.signed). */
    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = BackendServer.error(1, msg);
        r.remove("data");
        return r;
    }

    private static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
