/*
 * Read-only holder for a campus event's team list: status fields plus one DataBean per team with
 * name, number and picture.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 校园赛事的参赛球队（/api/v2/gteam/school）：{error, msg, data: [{name, number, icon}]}
 */
public class GameTeamsBean {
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
        private String name;
        /**
         * An int, so a missing value reads 0.
         */
        private int number;
        private String icon;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getIcon() {
            return icon;
        }
    }
}
