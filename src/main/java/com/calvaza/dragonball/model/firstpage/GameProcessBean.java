/*
 * Read-only holder for a campus event schedule: each DataBean is one round with a title and a
 * lists of ListsBean games. Each game carries both teams' names, pictures and scores and a status
 * string. A game is reached as getData().get(r).getLists().get(g), and either list may be null
 * when unfilled.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 校园赛事的赛程（/api/v2/gamelog/school）：轮次 → 比赛；ateamid 为空的是尚未确定对阵的比赛
 */
public class GameProcessBean {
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
        private String title;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            /**
             * A String so it can be empty or null; there is no matching bteamid field, so only
             * side A has an id.
             */
            private String ateamid;
            private String ateamname;
            private String ateamicon;
            /**
             * ateamscore and bteamscore are ints, so an unplayed game reads 0 to 0, the same as a
             * real scoreless game; check status or ateamid before showing them.
             */
            private int ateamscore;
            private String bteamname;
            private String bteamicon;
            private int bteamscore;
            /**
             * Kept as text and not mapped to an enum here.
             */
            private String status;

            public String getAteamid() {
                return ateamid;
            }

            public String getAteamname() {
                return ateamname;
            }

            public String getAteamicon() {
                return ateamicon;
            }

            public int getAteamscore() {
                return ateamscore;
            }

            public String getBteamname() {
                return bteamname;
            }

            public String getBteamicon() {
                return bteamicon;
            }

            public int getBteamscore() {
                return bteamscore;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
