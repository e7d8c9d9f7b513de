/*
 * Read-only holder for the games behind one ranking: status fields plus one DataBean per game with
 * start time, both team names and status text, all strings.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 一个排名背后的比赛（/api/v1/matchlog/matchrankinfo）：{error, msg, data: [{stime, ateamname, bteamname, status}]}
 */
public class MatchRankInfoData {
    private int error;
    private String msg;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text; no date parsing happens here.
         */
        private String stime;
        private String ateamname;
        private String bteamname;
        private String status;

        public String getStime() {
            return stime;
        }

        public String getAteamname() {
            return ateamname;
        }

        public String getBteamname() {
            return bteamname;
        }

        public String getStatus() {
            return status;
        }
    }
}
