/*
 * Read-only holder for the national ranking: status fields plus one DataBean per team with name,
 * sts text and three int counts.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 全国总决赛排名（/api/v1/matchlog/matchrankcountry）：{error, msg, data: [{name, sts, ranknumber, success, failed}]}
 */
public class ProvinceData {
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
         * Rows carry only a name, no team id, unlike the province and city rankings.
         */
        private String name;
        private String sts;
        /**
         * ranknumber, success and failed are ints, so an absent value reads 0 like a real zero.
         */
        private int ranknumber;
        private int success;
        private int failed;

        public String getName() {
            return name;
        }

        public String getSts() {
            return sts;
        }

        public int getRanknumber() {
            return ranknumber;
        }

        public int getSuccess() {
            return success;
        }

        public int getFailed() {
            return failed;
        }
    }
}
