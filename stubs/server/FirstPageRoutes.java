// Part of the backend stand-in: the paths of the home tab's teams, campus tournaments, standings, bonus pool
// and invitations. It works on MatchRoutes' state ("games", "matchlevels", "gteams", "matchlogs", "groups",
// "groupinvites") and keeps its own: "stagelogs" (the knockout games of a level after its city stage: stage
// "p" within a province, "t" the national final; "day" = days from today, a score once played),
// "schoolentries" (the teams entered in a campus game), "schoolrounds" (a campus game's rounds; a game whose
// teams are not known yet has names instead of team ids), "schoolnews" (a campus game's news) and
// "cashprizes" (the bonus pool). A team may have a "leader" (a mid).
// Standings: the city stage of a level is its "matchlogs" (city = the log's "city", else its province), the
// province and national stages its "stagelogs". A team's record counts won and lost games; once every game
// of a table is played, the top half of the table goes through ("晋级") and the rest are out ("淘汰"),
// before that all wait ("待定").
package server;

import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FirstPageRoutes {
    static final String NEWS_URL = "http://api.campus-football.example/txt/gamenews?gameid=";
    static final String CASH_RULE_URL = "http://api.sportsclub.example/txt/cashrule";
    static final String[] STAGES = {"城市预选赛", "省级淘汰赛", "全国总决赛"};

    static void register(BackendServer s) {
        final Db db = s.db;

        // teams after lastid, "number" at a time, with the total count
        s.on("/api/v2/gteam/getall", req -> {
            int lastid = req.i("lastid");
            int number = req.i("number");
            List<Map<String, Object>> teams = new ArrayList<>();
            List<JsonObject> all = objects(db, "gteams");
            all.sort(Comparator.comparingInt(t -> t.get("teamid").getAsInt()));
            for (JsonObject t : all) {
                if (t.get("teamid").getAsInt() > lastid && (number <= 0 || teams.size() < number)) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("teamid", t.get("teamid").getAsInt());
                    d.put("name", str(t, "name"));
                    d.put("icon", str(t, "icon"));
                    d.put("gamename", str(t, "gamename"));
                    d.put("membernumber", t.getAsJsonArray("members").size());
                    teams.add(d);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("number", all.size());
            d.put("teams", teams);
            return BackendServer.ok(d);
        });

        s.on("/api/v2/gteam/allmembers", req -> {
            JsonObject t = db.find("gteams", "teamid", req.p("teamid").trim());
            if (t == null) {
                return BackendServer.error(1, "球队不存在");
            }
            return BackendServer.ok(teamMembers(db, t));
        });

        // a new team of the member (its leader) and the chosen members (mids[])
        s.signed("/api/v2/gteam/creat", req -> {
            List<String> mids = mids(req);
            if (mids.isEmpty()) {
                return BackendServer.error(1, "请选择球员");
            }
            JsonArray members = new JsonArray();
            members.add(req.i("mid"));
            for (String id : mids) {
                if (db.find("members", "mid", id) == null) {
                    return BackendServer.error(1, "球员不存在");
                }
                if (!id.equals(req.p("mid"))) {
                    members.add(Integer.parseInt(id));
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("teamid", db.nextId("gteams", "teamid"));
            t.addProperty("name", str(req.member(), "name") + "的球队");
            t.addProperty("icon", "");
            t.addProperty("gamename", "");
            t.addProperty("leader", req.i("mid"));
            t.add("members", members);
            db.all("gteams").add(t);
            return ok(names(db, members), "球队创建成功");
        });

        // the member adds players (mids[]) to a team they play in
        s.signed("/api/v2/gteam/addmember", req -> {
            JsonObject t = db.find("gteams", "teamid", req.p("teamid").trim());
            if (t == null) {
                return BackendServer.error(1, "球队不存在");
            }
            if (!contains(t.getAsJsonArray("members"), req.p("mid"))) {
                return BackendServer.error(1, "您不在该球队中");
            }
            List<String> mids = mids(req);
            if (mids.isEmpty()) {
                return BackendServer.error(1, "请选择球员");
            }
            for (String id : mids) {
                if (db.find("members", "mid", id) == null) {
                    return BackendServer.error(1, "球员不存在");
                }
                if (contains(t.getAsJsonArray("members"), id)) {
                    return BackendServer.error(1, str(db.find("members", "mid", id), "name") + "已在队中");
                }
            }
            for (String id : mids) {
                t.getAsJsonArray("members").add(Integer.parseInt(id));
            }
            return ok(names(db, t.getAsJsonArray("members")), "邀请成功");
        });

        // who was invited into an entry group, and how each invite stands
        s.signed("/api/v2/group/invitelist", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("groupid").trim());
            if (g == null) {
                return BackendServer.error(1, "队伍不存在");
            }
            if (!inGroup(g, req.p("mid"))) {
                return BackendServer.error(1, "您不在该队伍中");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject i : db.where("groupinvites", "groupid", str(g, "groupid"))) {
                JsonObject m = db.find("members", "mid", str(i, "mid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", i.get("mid").getAsInt());
                d.put("name", str(m, "name"));
                d.put("icon", str(m, "icon"));
                d.put("mobile", str(m, "mobile"));
                d.put("status", str(i, "status"));
                d.put("statusmsg", inviteStatus(str(i, "status")));
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        // the member invites a friend into their entry group (matchid = the group)
        s.signed("/api/v1/member/addapplyinvite", req -> {
            JsonObject g = db.find("groups", "groupid", req.p("matchid").trim());
            if (g == null || !inGroup(g, req.p("mid"))) {
                return BackendServer.error(1, "您不在该队伍中");
            }
            String friend = req.p("friendmid").trim();
            if (db.find("members", "mid", friend) == null) {
                return BackendServer.error(1, "该用户不存在");
            }
            if (!LoginRoutes.friends(db, req.p("mid")).contains(friend)) {
                return BackendServer.error(1, "对方还不是您的好友");
            }
            if (inGroup(g, friend)) {
                return BackendServer.error(1, "该球员已在队中");
            }
            for (JsonObject i : db.where("groupinvites", "groupid", str(g, "groupid"))) {
                if (str(i, "mid").equals(friend) && "1".equals(str(i, "status"))) {
                    return BackendServer.error(1, "已邀请过该球员");
                }
            }
            JsonObject i = new JsonObject();
            i.addProperty("id", db.nextId("groupinvites", "id"));
            i.addProperty("groupid", g.get("groupid").getAsInt());
            i.addProperty("mid", Integer.parseInt(friend));
            i.addProperty("frommid", req.i("mid"));
            i.addProperty("status", "1");
            db.all("groupinvites").add(i);
            return ok(null, "邀请已发送");
        });

        s.on("/api/v1/cash/list", req -> {
            int all = 0;
            for (JsonObject c : objects(db, "cashprizes")) {
                all += c.get("number").getAsInt();
            }
            List<Map<String, Object>> content = new ArrayList<>();
            for (JsonObject c : objects(db, "cashprizes")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("name", str(c, "name"));
                d.put("number", c.get("number").getAsInt());
                d.put("icon", str(c, "icon"));
                d.put("percent", all == 0 ? 0 : c.get("number").getAsInt() * 100.0 / all);
                content.add(d);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("allnum", all);
            d.put("infourl", CASH_RULE_URL);
            d.put("content", content);
            return BackendServer.ok(d);
        });

        s.on("/txt/cashrule", req -> {
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>奖金池说明</title></head>"
                    + "<body><h3>奖金池说明</h3><p>奖金池的奖金按名次发放：</p><ul>");
            for (JsonObject c : objects(db, "cashprizes")) {
                b.append("<li>").append(str(c, "name")).append("：").append(str(c, "number")).append("元</li>");
            }
            return b.append("</ul></body></html>").toString();
        });

        // the games of a type ("s" = campus)
        s.signed("/api/v2/gameschool", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject g : db.where("games", "type", req.p("type").trim())) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("gameid", g.get("gameid").getAsInt());
                d.put("name", str(g, "name"));
                d.put("info", str(g, "info"));
                d.put("img", str(g, "img"));
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v2/gameschoolcontent", req -> {
            JsonObject g = db.find("games", "gameid", req.p("gameid").trim());
            if (g == null) {
                return BackendServer.error(1, "赛事不存在");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("gameid", g.get("gameid").getAsInt());
            d.put("name", str(g, "name"));
            d.put("info", str(g, "info"));
            d.put("img", str(g, "img"));
            d.put("infourl", str(g, "infourl").isEmpty() ? NEWS_URL + str(g, "gameid") : str(g, "infourl"));
            return BackendServer.ok(d);
        });

        // the captain enters the team they lead into a campus game
        s.signed("/api/v2/group/add", req -> {
            JsonObject g = db.find("games", "gameid", req.p("gameid").trim());
            if (g == null || !"s".equals(str(g, "type"))) {
                return BackendServer.error(1, "赛事不存在");
            }
            JsonObject team = null;
            for (JsonObject t : objects(db, "gteams")) {
                if (req.p("mid").equals(str(t, "leader"))) {
                    team = t;
                }
            }
            if (team == null) {
                return BackendServer.error(1, "请先建立球队，由队长报名");
            }
            for (JsonObject e : db.where("schoolentries", "gameid", str(g, "gameid"))) {
                if (str(e, "teamid").equals(str(team, "teamid"))) {
                    return BackendServer.error(1, "您的球队已报名该赛事");
                }
            }
            JsonObject e = new JsonObject();
            e.addProperty("gameid", g.get("gameid").getAsInt());
            e.addProperty("teamid", team.get("teamid").getAsInt());
            db.all("schoolentries").add(e);
            return ok(null, str(team, "name") + "报名成功");
        });

        // a campus game's rounds and their games
        s.on("/api/v2/gamelog/school", req -> {
            Map<String, List<Map<String, Object>>> rounds = new LinkedHashMap<>();
            for (JsonObject r : db.where("schoolrounds", "gameid", req.p("id").trim())) {
                JsonObject a = db.find("gteams", "teamid", str(r, "ateamid"));
                JsonObject b = db.find("gteams", "teamid", str(r, "bteamid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("ateamid", str(r, "ateamid"));
                d.put("ateamname", a == null ? str(r, "aname") : str(a, "name"));
                d.put("ateamicon", str(a, "icon"));
                d.put("ateamscore", (int) num(r, "ascore"));
                d.put("bteamname", b == null ? str(r, "bname") : str(b, "name"));
                d.put("bteamicon", str(b, "icon"));
                d.put("bteamscore", (int) num(r, "bscore"));
                d.put("status", played(r) ? "end" : "wait");
                rounds.computeIfAbsent(str(r, "title"), k -> new ArrayList<>()).add(d);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : rounds.entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("title", e.getKey());
                d.put("lists", e.getValue());
                out.add(d);
            }
            return BackendServer.ok(out);
        });

        // the teams entered in a campus game
        s.on("/api/v2/gteam/school", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject e : db.where("schoolentries", "gameid", req.p("id").trim())) {
                JsonObject t = db.find("gteams", "teamid", str(e, "teamid"));
                if (t != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("name", str(t, "name"));
                    d.put("number", t.getAsJsonArray("members").size());
                    d.put("icon", str(t, "icon"));
                    list.add(d);
                }
            }
            return BackendServer.ok(list);
        });

        s.on("/txt/gamenews", req -> {
            JsonObject g = db.find("games", "gameid", req.p("gameid").trim());
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>赛事动态</title></head><body>");
            b.append("<h3>").append(str(g, "name")).append(" 赛事动态</h3>");
            List<JsonObject> news = db.where("schoolnews", "gameid", req.p("gameid").trim());
            if (g == null || news.isEmpty()) {
                b.append("<p>暂无动态</p>");
            }
            for (JsonObject n : news) {
                b.append("<h4>").append(str(n, "title")).append("</h4><p><small>").append(str(n, "time"))
                        .append("</small></p><p>").append(str(n, "content")).append("</p>");
            }
            return b.append("</body></html>").toString();
        });

        // city stage: provinces → cities → tables; city filters by a city or a province name
        s.on("/api/v1/matchlog/matchrankcity", req -> {
            if (db.find("matchlevels", "matchid", req.p("matchid").trim()) == null) {
                return BackendServer.error(1, "赛事不存在");
            }
            String only = req.p("city").trim();
            Map<String, Map<String, List<JsonObject>>> tree = new LinkedHashMap<>();
            for (JsonObject l : cityLogs(db, req.p("matchid").trim())) {
                if (only.isEmpty() || only.equals(str(l, "province")) || only.equals(city(l))) {
                    tree.computeIfAbsent(str(l, "province"), k -> new LinkedHashMap<>())
                            .computeIfAbsent(city(l), k -> new ArrayList<>()).add(l);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<JsonObject>>> p : tree.entrySet()) {
                List<Map<String, Object>> pdata = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> c : p.getValue().entrySet()) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("cname", c.getKey());
                    d.put("cdata", table(db, c.getValue()));
                    pdata.add(d);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("pname", p.getKey());
                d.put("pdata", pdata);
                data.add(d);
            }
            return BackendServer.ok(data);
        });

        s.on("/api/v1/matchlog/matchrankprovince", req -> {
            if (db.find("matchlevels", "matchid", req.p("matchid").trim()) == null) {
                return BackendServer.error(1, "赛事不存在");
            }
            Map<String, List<JsonObject>> byProvince = new LinkedHashMap<>();
            for (JsonObject l : stageLogs(db, req.p("matchid").trim(), "p")) {
                byProvince.computeIfAbsent(str(l, "province"), k -> new ArrayList<>()).add(l);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> p : byProvince.entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("pname", p.getKey());
                d.put("pdata", table(db, p.getValue()));
                data.add(d);
            }
            return BackendServer.ok(data);
        });

        s.on("/api/v1/matchlog/matchrankcountry", req -> {
            if (db.find("matchlevels", "matchid", req.p("matchid").trim()) == null) {
                return BackendServer.error(1, "赛事不存在");
            }
            return BackendServer.ok(table(db, stageLogs(db, req.p("matchid").trim(), "t")));
        });

        // the games behind a table: type "c" a city (val), "p" a province (val), "t" the final
        s.on("/api/v1/matchlog/matchrankinfo", req -> {
            String matchid = req.p("matchid").trim();
            if (db.find("matchlevels", "matchid", matchid) == null) {
                return BackendServer.error(1, "赛事不存在");
            }
            String type = req.p("type").trim();
            String val = req.p("val").trim();
            List<JsonObject> logs = new ArrayList<>();
            if ("c".equals(type)) {
                for (JsonObject l : cityLogs(db, matchid)) {
                    if (val.equals(city(l))) {
                        logs.add(l);
                    }
                }
            } else if ("p".equals(type)) {
                for (JsonObject l : stageLogs(db, matchid, "p")) {
                    if (val.equals(str(l, "province"))) {
                        logs.add(l);
                    }
                }
            } else if ("t".equals(type)) {
                logs = stageLogs(db, matchid, "t");
            } else {
                return BackendServer.error(1, "排名类型不对");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject l : logs) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("stime", date(l) + " " + str(l, "time"));
                d.put("ateamname", str(db.find("gteams", "teamid", str(l, "ateamid")), "name"));
                d.put("bteamname", str(db.find("gteams", "teamid", str(l, "bteamid")), "name"));
                d.put("status", played(l) ? str(l, "ascore") + " : " + str(l, "bscore") : "未开赛");
                list.add(d);
            }
            return BackendServer.ok(list);
        });
    }

    /** A level's city-stage games: its match logs. */
    static List<JsonObject> cityLogs(Db db, String matchid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : db.where("matchlogs", "matchid", matchid)) {
            if (str(l, "stage").isEmpty() || "c".equals(str(l, "stage"))) {
                out.add(l);
            }
        }
        return out;
    }

    static List<JsonObject> stageLogs(Db db, String matchid, String stage) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : db.where("stagelogs", "matchid", matchid)) {
            if (stage.equals(str(l, "stage"))) {
                out.add(l);
            }
        }
        return out;
    }

    static String city(JsonObject l) {
        return str(l, "city").isEmpty() ? str(l, "province") : str(l, "city");
    }

    static boolean played(JsonObject l) {
        return l.has("ascore") && l.has("bscore");
    }

    /** The game's date: as stored, else from its "day" (days from today). */
    static String date(JsonObject l) {
        if (!str(l, "date").isEmpty() || !l.has("day")) {
            return str(l, "date");
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, l.get("day").getAsInt());
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The table of the games' teams: ranked by games won, then fewer lost, then first seen. */
    static List<Map<String, Object>> table(Db db, List<JsonObject> logs) {
        Map<String, int[]> rec = new LinkedHashMap<>();
        boolean done = true;
        for (JsonObject l : logs) {
            int[] a = rec.computeIfAbsent(str(l, "ateamid"), k -> new int[2]);
            int[] b = rec.computeIfAbsent(str(l, "bteamid"), k -> new int[2]);
            if (!played(l)) {
                done = false;
                continue;
            }
            long as = num(l, "ascore");
            long bs = num(l, "bscore");
            if (as > bs) {
                a[0]++;
                b[1]++;
            } else if (bs > as) {
                b[0]++;
                a[1]++;
            }
        }
        List<String> ids = new ArrayList<>(rec.keySet());
        List<String> seen = new ArrayList<>(ids);
        ids.sort((x, y) -> rec.get(x)[0] != rec.get(y)[0] ? rec.get(y)[0] - rec.get(x)[0]
                : rec.get(x)[1] != rec.get(y)[1] ? rec.get(x)[1] - rec.get(y)[1] : seen.indexOf(x) - seen.indexOf(y));
        int through = Math.max(1, ids.size() / 2);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject t = db.find("gteams", "teamid", ids.get(i));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("teamid", Integer.parseInt(ids.get(i)));
            d.put("name", str(t, "name"));
            d.put("sts", !done ? "待定" : i < through ? "晋级" : "淘汰");
            d.put("ranknumber", i + 1);
            d.put("success", rec.get(ids.get(i))[0]);
            d.put("failed", rec.get(ids.get(i))[1]);
            out.add(d);
        }
        return out;
    }

    static String inviteStatus(String status) {
        switch (status) {
            case "1":
                return "等待回复";
            case "2":
                return "已拒绝";
            case "3":
                return "已失效";
            case "4":
                return "已加入";
            default:
                return status;
        }
    }

    static boolean inGroup(JsonObject g, String mid) {
        for (JsonElement e : g.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(JsonArray mids, String mid) {
        for (JsonElement e : mids) {
            if (e.getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    /** The mids of "mids[]" (sent once per mid; repeated params arrive joined by commas). */
    static List<String> mids(BackendServer.Req req) {
        List<String> out = new ArrayList<>();
        for (String id : req.p("mids[]").split(",")) {
            if (!id.trim().isEmpty() && !out.contains(id.trim())) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static List<Map<String, Object>> names(Db db, JsonArray mids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : mids) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", str(db.find("members", "mid", e.getAsString()), "name"));
            out.add(d);
        }
        return out;
    }

    static List<JsonObject> objects(Db db, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.all(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A team's members: mid, name, icon and whether each is its captain. */
    static List<Map<String, Object>> teamMembers(Db db, JsonObject t) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("members")) {
            JsonObject m = db.find("members", "mid", e.getAsString());
            if (m != null) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", m.get("mid").getAsInt());
                d.put("name", str(m, "name"));
                d.put("icon", str(m, "icon"));
                d.put("isleader", e.getAsString().equals(str(t, "leader")) ? "y" : "n");
                list.add(d);
            }
        }
        return list;
    }
}
