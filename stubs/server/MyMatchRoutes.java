// Part of the backend stand-in: the paths of the me tab's matches and teams.
// It works on MatchRoutes' state. "A team I play in" is an entry group of "groups" ({groupid, gameid, type,
// status "1" forming / "2" matching / "3" failed / "4" ended, leader, members [{mid}]}); the me screens call
// its id teamid on the /api/v2/gteam/* paths here and groupid on MatchRoutes' /api/v2/group/* paths (one id).
// Invitations into a group are MatchRoutes' "groupinvites" ({groupid, mid = who is invited, frommid, status}).
// The games are MatchRoutes' "matchlogs" between two "gteams"; each side's step in a game is kept on the match
// log as astatus / bstatus: "mw" days and venue wanted, "mwate" may start, "mready" started, "end" ended
// (score wanted), "eupc" score given (best player to vote). A log without one takes it from its state: a
// score gives "eupc", a past date "end", else "mw". Proposals, results and best-player votes are kept on the
// match log too ("proposals", "results", "votes").
package server;

import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MyMatchRoutes {
    static final int GROUP_MAX = 12;
    static final String[] GROUP_STATUS = {"", "组队中", "匹配中", "匹配失败", "已结束"};

    static void register(BackendServer s) {
        final Db db = s.db;

        // 全部赛事: the entry groups the member plays in
        s.signed("/api/v2/gteam/getallme", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : db.all("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (isMember(g, req.p("mid"))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("teamid", str(g, "groupid"));
                    d.put("groupid", g.get("groupid").getAsInt());
                    d.put("matchid", (int) num(g, "gameid"));
                    d.put("name", groupName(db, g));
                    d.put("status", str(g, "status"));
                    d.put("statusmsg", statusWord(g));
                    d.put("gamename", str(game(db, g), "name"));
                    d.put("gid", str(g, "teamid"));
                    d.put("gametype", str(g, "type"));
                    list.add(d);
                }
            }
            return BackendServer.ok(list);
        });

        // 设置队员: one group with its game, members and captain
        s.signed("/api/v2/gteam/detail", req -> {
            JsonObject g = group(db, req.p("teamid"));
            if (g == null) {
                return BackendServer.error(1, "队伍不存在");
            }
            if (!isMember(g, req.p("mid"))) {
                return BackendServer.error(1, "您不在该队伍中");
            }
            JsonObject game = game(db, g);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("teamid", str(g, "groupid"));
            d.put("managemid", str(g, "leader"));
            d.put("statusmsg", statusWord(g));
            d.put("gamename", str(game, "name"));
            d.put("gametime", str(game, "time"));
            d.put("gamesn", groupSn(g));
            List<Map<String, Object>> members = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                String id = e.getAsJsonObject().get("mid").getAsString();
                JsonObject m = db.find("members", "mid", id);
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("mid", Integer.parseInt(id));
                x.put("name", str(m, "name"));
                x.put("icon", str(m, "icon"));
                x.put("position", position(m));
                x.put("isleader", id.equals(str(g, "leader")) ? "y" : "n");
                members.add(x);
            }
            d.put("members", members);
            return BackendServer.ok(d);
        });

        s.signed("/api/v2/gteam/changeleader", req -> {
            JsonObject g = group(db, req.p("teamid"));
            String to = req.p("changemid").trim();
            if (g == null || !req.p("mid").equals(str(g, "leader"))) {
                return BackendServer.error(1, "只有队长可以更换队长");
            }
            if (to.equals(req.p("mid")) || !isMember(g, to)) {
                return BackendServer.error(1, "该球员不在队伍中");
            }
            g.addProperty("leader", Integer.parseInt(to));
            return ok(null, "已将队长更换为" + str(db.find("members", "mid", to), "name"));
        });

        // 邀请列表: whom the group has invited, and each invitation's state
        s.signed("/api/v2/gteam/invitelist", req -> {
            JsonObject g = group(db, req.p("teamid"));
            if (g == null || !isMember(g, req.p("mid"))) {
                return BackendServer.error(1, "您不在该队伍中");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject i : db.where("groupinvites", "groupid", str(g, "groupid"))) {
                JsonObject m = db.find("members", "mid", str(i, "mid"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", (int) num(i, "mid"));
                d.put("name", str(m, "name"));
                d.put("mobile", str(m, "mobile"));
                d.put("icon", str(m, "icon"));
                d.put("status", str(i, "status"));
                d.put("statusmsg", answerWord(str(i, "status"), "等待同意", "已加入"));
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        // players to invite into the group: "y" may be invited, "n" is in it or already invited
        s.signed("/api/v2/member/searchlistteam", req -> {
            String key = req.p("keywd").trim();
            if (key.isEmpty()) {
                return BackendServer.error(1, "请输入手机号或名字");
            }
            JsonObject g = group(db, req.p("teamid"));
            if (g == null) {
                return BackendServer.error(1, "队伍不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : db.all("members")) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "mid");
                if (id.equals(req.p("mid")) || !(str(m, "name").contains(key) || str(m, "mobile").contains(key))) {
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("mid", m.get("mid").getAsInt());
                d.put("name", str(m, "name"));
                d.put("mobile", str(m, "mobile"));
                d.put("icon", str(m, "icon"));
                String why = isMember(g, id) ? "已在队中" : invited(db, g, id) ? "已邀请" : "";
                d.put("status", why.isEmpty() ? "y" : "n");
                d.put("statusmsg", why.isEmpty() ? "邀请" : why);
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        // 通知: friend requests to the member, group invitations to the member; no path makes club
        // (gteam) invitations, so that list is empty
        s.signed("/api/v2/member/allmsg", req -> {
            String mid = req.p("mid");
            List<Map<String, Object>> member = new ArrayList<>();
            for (JsonObject a : db.where("relationapplies", "friendmid", mid)) {
                Map<String, Object> d = row(db, str(a, "mid"), str(a, "status"), "同意", "已同意");
                d.put("mid", (int) num(a, "mid"));
                d.put("time", epochTime(str(a, "time")));
                d.put("title", "请求添加您为好友");
                d.put("msg", "");
                member.add(d);
            }
            List<Map<String, Object>> group = new ArrayList<>();
            for (JsonObject i : db.where("groupinvites", "mid", mid)) {
                JsonObject g = group(db, str(i, "groupid"));
                String status = g == null && "1".equals(str(i, "status")) ? "3" : str(i, "status");
                Map<String, Object> d = row(db, str(i, "frommid"), status, "同意", "已同意");
                d.put("groupid", (int) num(i, "groupid"));
                d.put("time", str(i, "time"));
                d.put("title", "邀请您一起参加" + str(game(db, g), "name"));
                d.put("msg", g == null ? "" : groupName(db, g));
                group.add(d);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("member", member);
            d.put("group", group);
            d.put("gteam", new ArrayList<>());
            return BackendServer.ok(d);
        });

        // 赛事安排: the games of the member's teams, grouped by match and group, each seen from the team's side
        s.signed("/api/v2/gamelog/getall", req -> {
            Map<String, List<Map<String, Object>>> byTitle = new LinkedHashMap<>();
            for (JsonElement te : db.all("gteams")) {
                JsonObject t = te.getAsJsonObject();
                if (!inTeam(t, req.p("mid"))) {
                    continue;
                }
                for (JsonElement e : db.all("matchlogs")) {
                    JsonObject l = e.getAsJsonObject();
                    String side = side(l, str(t, "teamid"));
                    if (side == null) {
                        continue;
                    }
                    JsonObject other = team(db, str(l, "a".equals(side) ? "bteamid" : "ateamid"));
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("gamelogid", l.get("matchlogid").getAsInt());
                    c.put("gamelogsn", logSn(l));
                    c.put("teamid", t.get("teamid").getAsInt());
                    c.put("title", str(t, "name") + " VS " + str(other, "name"));
                    c.put("bteamname", str(other, "name"));
                    c.put("teamicon", str(other, "icon"));
                    c.put("stime", (str(l, "date") + " " + str(l, "time")).trim());
                    c.put("address", str(l, "address"));
                    c.put("status", step(l, side));
                    byTitle.computeIfAbsent(logTitle(db, l), k -> new ArrayList<>()).add(c);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byTitle.entrySet()) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("title", e.getKey());
                d.put("content", e.getValue());
                list.add(d);
            }
            return BackendServer.ok(list);
        });

        s.signed("/api/v2/gamelog/start", req -> {
            Object err = checkSide(db, req);
            if (err != null) {
                return err;
            }
            JsonObject l = matchlog(db, req);
            String side = side(l, req.p("teamid"));
            if (!"mwate".equals(step(l, side))) {
                return BackendServer.error(1, "mw".equals(step(l, side)) ? "请先完善比赛信息" : "现在不能开始比赛");
            }
            l.addProperty(side + "status", "mready");
            return ok(null, "mready".equals(step(l, other(side))) ? "比赛开始" : "已开始，等待对方开始");
        });

        // a = final score (val = own, valt[] = the other team's), b = match news, c = report after the
        // match, d = end the match (val = the reason), e = forfeit (val = the reason)
        s.signed("/api/v2/gamelog/saveresult", req -> {
            Object err = checkSide(db, req);
            if (err != null) {
                return err;
            }
            String type = req.p("type");
            String val = req.p("val").trim();
            JsonObject l = matchlog(db, req);
            String side = side(l, req.p("teamid"));
            String step = step(l, side);
            boolean ended = "end".equals(step) || "eupc".equals(step);
            if (type.length() != 1 || !"abcde".contains(type)) {
                return BackendServer.error(1, "未知的提交类型");
            }
            if (val.isEmpty()) {
                return BackendServer.error(1, "内容不能为空");
            }
            if ("de".contains(type) && ended) {
                return BackendServer.error(1, "比赛已结束");
            }
            if ("ac".contains(type) && !ended) {
                return BackendServer.error(1, "比赛还未结束");
            }
            if ("a".equals(type) && !"end".equals(step)) {
                return BackendServer.error(1, "已填写过比分");
            }
            String valt = req.p("valt[]").trim();
            if ("a".equals(type) && !(val.matches("\\d{1,2}") && valt.matches("\\d{1,2}"))) {
                return BackendServer.error(1, "比分格式不正确");
            }
            JsonObject r = new JsonObject();
            r.addProperty("teamid", (int) num(l, side + "teamid"));
            r.addProperty("mid", Integer.parseInt(req.p("mid")));
            r.addProperty("type", type);
            r.addProperty("val", val);
            if ("a".equals(type)) {
                r.addProperty("valt", valt);
                l.addProperty(side + "status", "eupc");
                l.addProperty(side + "score", Integer.parseInt(val));
                l.addProperty(other(side) + "score", Integer.parseInt(valt));
            } else if ("de".contains(type)) {
                l.addProperty("astatus", "end");
                l.addProperty("bstatus", "end");
                if ("e".equals(type)) {
                    l.addProperty("winner", (int) num(l, other(side) + "teamid"));
                }
            }
            array(l, "results").add(r);
            return ok(null, new String[]{"比分已提交", "比赛动态已上传", "举报已提交", "比赛已结束", "已弃权"}["abcde".indexOf(type)]);
        });

        // the players of a team (for the best-player vote)
        s.signed("/api/v1/member/matchlogteammember", req -> {
            JsonObject t = team(db, req.p("teamid"));
            if (t == null || !inTeam(t, req.p("mid"))) {
                return BackendServer.error(1, "您不在该球队中");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("members")) {
                JsonObject m = db.find("members", "mid", e.getAsString());
                if (m != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("mid", m.get("mid").getAsInt());
                    d.put("name", str(m, "name"));
                    d.put("icon", str(m, "icon"));
                    list.add(d);
                }
            }
            return BackendServer.ok(list);
        });

        // one vote a player and game, for a player of the own team; the reply gives the player's count
        s.signed("/api/v2/gamelog/votesave", req -> {
            Object err = checkSide(db, req);
            if (err != null) {
                return err;
            }
            JsonObject l = matchlog(db, req);
            String best = req.p("bestmid").trim();
            if (!"eupc".equals(step(l, side(l, req.p("teamid"))))) {
                return BackendServer.error(1, "现在还不能评选最佳球员");
            }
            if (!inTeam(team(db, req.p("teamid")), best)) {
                return BackendServer.error(1, "该球员不在您的球队中");
            }
            JsonArray votes = array(l, "votes");
            int count = 1;
            for (JsonElement e : votes) {
                JsonObject v = e.getAsJsonObject();
                if (req.p("mid").equals(str(v, "mid"))) {
                    return BackendServer.error(1, "您已经投过票了");
                }
                if (best.equals(str(v, "bestmid"))) {
                    count++;
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("teamid", Integer.parseInt(req.p("teamid").trim()));
            v.addProperty("mid", Integer.parseInt(req.p("mid")));
            v.addProperty("bestmid", Integer.parseInt(best));
            votes.add(v);
            return ok(null, "投票成功，" + str(db.find("members", "mid", best), "name") + "已得" + count + "票");
        });

        // the days of this month that have games (a dot on the calendar)
        s.on("/api/v1/matchlog/getallbydate", req -> {
            Calendar now = Calendar.getInstance();
            String month = new SimpleDateFormat("yyyy-MM-").format(now.getTime());
            List<Boolean> days = new ArrayList<>();
            for (int i = 0; i < now.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(false);
            }
            for (JsonElement e : db.all("matchlogs")) {
                String date = str(e.getAsJsonObject(), "date");
                if (date.startsWith(month)) {
                    days.set(Integer.parseInt(date.substring(month.length())) - 1, true);
                }
            }
            return BackendServer.ok(days);
        });

        // the venue the team has proposed for the game (empty until it has)
        s.signed("/api/v2/gamelog/chose", req -> {
            Object err = checkSide(db, req);
            if (err != null) {
                return err;
            }
            JsonObject p = proposal(matchlog(db, req), req.p("teamid").trim());
            Map<String, Object> d = new LinkedHashMap<>();
            for (String f : new String[]{"rname", "phone", "address"}) {
                d.put(f, str(p, f));
            }
            return BackendServer.ok(d);
        });

        // the suitable days ("yyyy-M-d|am" / "|pm") and the venue; then the team may start
        s.signed("/api/v2/gamelog/chosesave", req -> {
            Object err = checkSide(db, req);
            if (err != null) {
                return err;
            }
            JsonObject l = matchlog(db, req);
            String side = side(l, req.p("teamid"));
            String step = step(l, side);
            if ("end".equals(step) || "eupc".equals(step)) {
                return BackendServer.error(1, "比赛已结束");
            }
            if (req.p("address").trim().isEmpty()) {
                return BackendServer.error(1, "地址不能为空");
            }
            JsonArray times = new JsonArray();
            for (String t : req.p("mtime[]").split(",")) {
                if (!t.matches("\\d{4}-\\d{1,2}-\\d{1,2}\\|(am|pm)")) {
                    return BackendServer.error(1, "请选择适合的时间");
                }
                times.add(t);
            }
            JsonObject p = proposal(l, req.p("teamid").trim());
            if (p == null) {
                p = new JsonObject();
                p.addProperty("teamid", Integer.parseInt(req.p("teamid").trim()));
                array(l, "proposals").add(p);
            }
            p.add("mtime", times);
            for (String f : new String[]{"rname", "phone", "address"}) {
                p.addProperty(f, req.p(f).trim());
            }
            if ("mw".equals(step)) {
                l.addProperty(side + "status", "mwate");
            }
            return ok(null, "比赛信息已提交");
        });

        // 群成员 of a team in a match level, and its games there (no sign-in needed)
        s.on("/api/v1/matchlog/matchrankteaminfo", req -> {
            JsonObject t = team(db, req.p("teamid"));
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : db.where("matchlogs", "matchid", req.p("matchid"))) {
                if (t != null && side(l, str(t, "teamid")) != null) {
                    logs.add(l);
                }
            }
            if (t == null || logs.isEmpty()) {
                return BackendServer.error(1, "该球队没有参加这个赛事");
            }
            List<Map<String, Object>> member = FirstPageRoutes.teamMembers(db, t);
            Map<String, List<Map<String, Object>>> byTitle = new LinkedHashMap<>();
            for (JsonObject l : logs) {
                JsonObject a = team(db, str(l, "ateamid"));
                JsonObject b = team(db, str(l, "bteamid"));
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("ateamname", str(a, "name"));
                c.put("ateamicon", str(a, "icon"));
                c.put("bteamname", str(b, "name"));
                c.put("bteamicon", str(b, "icon"));
                c.put("status", l.has("ascore") && l.has("bscore") ? str(l, "ascore") + " : " + str(l, "bscore") : "未开赛");
                byTitle.computeIfAbsent(str(l, "title"), k -> new ArrayList<>()).add(c);
            }
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byTitle.entrySet()) {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("title", e.getKey());
                x.put("content", e.getValue());
                lists.add(x);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", str(t, "name"));
            d.put("membernumber", member.size());
            d.put("member", member);
            d.put("lists", lists);
            return BackendServer.ok(d);
        });

        s.on("/txt/group", req -> "<html><head><meta charset=\"utf-8\"><title>组队说明</title></head><body>"
                + "<h3>组队说明</h3><p>每支队伍最多 " + GROUP_MAX + " 名队员。队员可以邀请球员补满名额，"
                + "被邀请的球员在通知里同意后入队；队长可以把队长交给其他队员。</p></body></html>");
    }

    static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject group(Db db, String groupid) {
        return db.find("groups", "groupid", groupid.trim());
    }

    static JsonObject team(Db db, String teamid) {
        return db.find("gteams", "teamid", teamid.trim());
    }

    static JsonObject game(Db db, JsonObject group) {
        return db.find("games", "gameid", str(group, "gameid"));
    }

    /** In the group (members [{mid}]). */
    static boolean isMember(JsonObject group, String mid) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    /** In the team (members [mids]). */
    static boolean inTeam(JsonObject team, String mid) {
        if (team != null) {
            for (JsonElement e : team.getAsJsonArray("members")) {
                if (e.getAsString().equals(mid)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean invited(Db db, JsonObject group, String mid) {
        for (JsonObject i : db.where("groupinvites", "groupid", str(group, "groupid"))) {
            if (mid.equals(str(i, "mid")) && "1".equals(str(i, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** The group's own name, else its captain's team. */
    static String groupName(Db db, JsonObject group) {
        String n = str(group, "name");
        return n.isEmpty() ? str(db.find("members", "mid", str(group, "leader")), "name") + "的队伍" : n;
    }

    static String statusWord(JsonObject group) {
        int s = (int) num(group, "status");
        return s > 0 && s < GROUP_STATUS.length ? GROUP_STATUS[s] : "";
    }

    /** The group's entry number: game and group id. */
    static String groupSn(JsonObject group) {
        return String.format("BM%03d%05d", num(group, "gameid"), num(group, "groupid"));
    }

    static String logSn(JsonObject log) {
        return String.format("CS%s%04d", str(log, "date").replace("-", ""), num(log, "matchlogid"));
    }

    /** The game's name, its level and the log's title (its group in the level). */
    static String logTitle(Db db, JsonObject log) {
        JsonObject level = db.find("matchlevels", "matchid", str(log, "matchid"));
        JsonObject game = level == null ? null : db.find("games", "gameid", str(level, "gameid"));
        return (str(game, "name") + " " + str(level, "matchlevel") + " " + str(log, "title")).trim();
    }

    static String position(JsonObject m) {
        return position(str(m, "position"));
    }

    /** A position code in words (other text as it is). */
    static String position(String code) {
        int i = MeRoutes.indexOf(MeRoutes.POSITION_CODES, code);
        return i < 0 ? code : MeRoutes.POSITION_WORDS[i];
    }

    /** One notification row: who sent it, and the answer's state as a code and a word. */
    static Map<String, Object> row(Db db, String fromMid, String status, String open, String taken) {
        JsonObject from = db.find("members", "mid", fromMid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("icon", str(from, "icon"));
        d.put("name", str(from, "name"));
        d.put("status", status);
        d.put("statusmsg", answerWord(status, open, taken));
        return d;
    }

    static String answerWord(String status, String open, String taken) {
        return "1".equals(status) ? open : "4".equals(status) ? taken : "2".equals(status) ? "已拒绝" : "已失效";
    }

    /** The match log named by "gamelogid" (or "matchlogid", as some screens send it). */
    static JsonObject matchlog(Db db, BackendServer.Req req) {
        String id = req.p("gamelogid").trim().isEmpty() ? req.p("matchlogid") : req.p("gamelogid");
        return db.find("matchlogs", "matchlogid", id.trim());
    }

    /** "a" or "b" when the team plays the match, else null. */
    static String side(JsonObject log, String teamid) {
        String t = teamid.trim();
        return t.isEmpty() ? null : t.equals(str(log, "ateamid")) ? "a" : t.equals(str(log, "bteamid")) ? "b" : null;
    }

    static String other(String side) {
        return "a".equals(side) ? "b" : "a";
    }

    /** The side's step in the match (see the top of this file). */
    static String step(JsonObject log, String side) {
        String s = str(log, side + "status");
        if (!s.isEmpty()) {
            return s;
        }
        if (log.has("ascore") && log.has("bscore")) {
            return "eupc";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !str(log, "date").isEmpty() && str(log, "date").compareTo(today) < 0 ? "end" : "mw";
    }

    /** Checks that the match exists, that "teamid" plays it and that the member is in that team. */
    static Object checkSide(Db db, BackendServer.Req req) {
        JsonObject l = matchlog(db, req);
        if (l == null) {
            return BackendServer.error(1, "比赛不存在");
        }
        if (side(l, req.p("teamid")) == null) {
            return BackendServer.error(1, "该球队不在这场比赛中");
        }
        if (!inTeam(team(db, req.p("teamid")), req.p("mid"))) {
            return BackendServer.error(1, "您不在该球队中");
        }
        return null;
    }

    static JsonObject proposal(JsonObject log, String teamid) {
        for (JsonElement e : array(log, "proposals")) {
            if (teamid.equals(str(e.getAsJsonObject(), "teamid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The array field of the object, made empty when absent. */
    static JsonArray array(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    /** Seconds since 1970 as "yyyy-MM-dd HH:mm" (the text itself when it is not a number). */
    static String epochTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s.trim()) * 1000));
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
