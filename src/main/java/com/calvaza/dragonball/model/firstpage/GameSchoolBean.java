/*
 * Read-only holder for the campus event list: status fields plus one DataBean per event with id,
 * name, info and image.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 校园赛事列表（/api/v2/gameschool）：{error, msg, data: [{gameid, name, info, img}]}
 */
public class GameSchoolBean {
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
         * An int here but a String in GameInfoData, so convert when passing ids between the two.
         */
        private int gameid;
        private String name;
        private String info;
        private String img;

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
    }
}
