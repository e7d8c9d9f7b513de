/*
 * Models the match schedule reply as a list of DataBean sections, each a title with its list of
 * ContentBean matches. A screen walks data, shows each section title, then lists its content; each
 * match's status string selects which action applies, using the values noted on that field.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

/**
 * 赛事安排：按标题分组的比赛（/api/v2/gamelog/getall）
 */
public class MatchLogGetallBean {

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

    /**
     * The section title and each match title are separate fields; a match keeps its own title even
     * when it sits under a section heading.
     */
    public static class DataBean {
        private String title;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String title;
            private String gamelogsn;
            private String stime;
            private String address;
            private String teamicon;
            /**
             * The numeric keys gamelogid and teamid are ints and read as 0 when the reply leaves
             * them out, while the string fields read as null.
             */
            private int gamelogid;
            private int teamid;
            private String bteamname;
            /**
             * mwate：开始比赛；mw：完善比赛信息；end：填写比分、赛后举报；eupc：最佳球员；mready：等待对方开始
             */
            private String status;

            public String getTitle() {
                return title;
            }

            public String getGamelogsn() {
                return gamelogsn;
            }

            public String getStime() {
                return stime;
            }

            public String getAddress() {
                return address;
            }

            public String getTeamicon() {
                return teamicon;
            }

            public int getGamelogid() {
                return gamelogid;
            }

            public int getTeamid() {
                return teamid;
            }

            public String getBteamname() {
                return bteamname;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
