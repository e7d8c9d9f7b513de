/*
 * Read-only holder for one campus event's details; data is a single object, not a list, so
 * getData() returns one DataBean or null.
 */
package com.calvaza.dragonball.model.firstpage;

/**
 * 校园赛事详情（/api/v2/gameschoolcontent）：{error, msg, data: {gameid, name, info, img, infourl}}
 */
public class GameSchoolContentBean {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gameid;
        private String name;
        private String info;
        private String img;
        /**
         * Only this detail reply carries infourl; GameSchoolBean entries for the same event do
         * not.
         */
        private String infourl;

        public int getGameid() {
            return gameid;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getImg() {
            return img;
        }

        public String getInfourl() {
            return infourl;
        }
    }
}
