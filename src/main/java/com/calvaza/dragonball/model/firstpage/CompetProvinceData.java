/*
 * Two nested levels mirror the province ranking reply: each DataBean is a province whose pdata
 * list holds one PdataBean per team. A team row is reached as getData().get(p).getPdata().get(t),
 * and either list may be null when unfilled.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 省级淘汰赛排名（/api/v1/matchlog/matchrankprovince）：省 → 球队
 */
public class CompetProvinceData {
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
        private String pname;
        private List<PdataBean> pdata;

        public String getPname() {
            return pname;
        }

        public List<PdataBean> getPdata() {
            return pdata;
        }

        public static class PdataBean {
            private int teamid;
            private String name;
            private String sts;
            /**
             * ranknumber, success and failed are ints, so a missing value reads 0 and cannot be
             * told from a real zero.
             */
            private int ranknumber;
            private int success;
            private int failed;

            public int getTeamid() {
                return teamid;
            }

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
}
