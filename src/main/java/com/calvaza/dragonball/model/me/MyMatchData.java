/*
 * Holds error, msg and a list of DataBean rows, each carrying display strings and ids; one row
 * type serves every endpoint, so a key that one endpoint omits stays null or 0 in its rows.
 */
package com.calvaza.dragonball.model.me;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的比赛/报名列表（/api/v2/gteam/getallme、/api/v1/member/listapply 等）
 */
public class MyMatchData {

    private int error;
    private String msg;
    /**
     * 一开始就是空表：列表在第一次回复前就会取 size()
     */
    private List<DataBean> data = new ArrayList<>();

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Ids come in mixed types: matchid and groupid are ints, while gid and teamid are strings, so
     * comparing across them needs a conversion first.
     */
    public static class DataBean {
        private String name;
        private String status;
        private String statusmsg;
        private String gamename;
        private String gid;
        private int matchid;
        private int groupid;
        private String gametype;
        private String teamid;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGid() {
            return gid;
        }

        public int getMatchid() {
            return matchid;
        }

        public int getGroupid() {
            return groupid;
        }

        public String getGametype() {
            return gametype;
        }

        public String getTeamid() {
            return teamid;
        }
    }
}
