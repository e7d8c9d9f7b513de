/*
 * Read-only holder for the event level list: one DataBean per level pairing an id with its level
 * text.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 赛事级别（/api/v1/match/levellist）
 */
public class LevelList {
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
         * Both fields are strings, so ids are compared as text, not numerically.
         */
        private String matchid;
        private String matchlevel;

        public String getMatchid() {
            return matchid;
        }

        public String getMatchlevel() {
            return matchlevel;
        }
    }
}
