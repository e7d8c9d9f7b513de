/*
 * Read-only holder for the home event list: one DataBean per event, carrying id, type, name, time,
 * age, info, cash and image, all as strings.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 首页赛事列表（/api/v2/gameinfo）：type "s" 校园赛，"l" 联赛
 */
public class GameInfoData {
    private int error;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here while GameSchoolBean's gameid is an int, so convert when passing an id
         * between them.
         */
        private String gameid;
        private String type;
        private String name;
        private String time;
        /**
         * Kept as text; no range is parsed from it here.
         */
        private String age;
        private String info;
        /**
         * Kept as text and not parsed to a number here.
         */
        private String cash;
        private String img;

        public String getGameid() {
            return gameid;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getAge() {
            return age;
        }

        public String getInfo() {
            return info;
        }

        public String getCash() {
            return cash;
        }

        public String getImg() {
            return img;
        }
    }
}
