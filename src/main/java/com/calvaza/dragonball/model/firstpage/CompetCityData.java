/*
 * Three nested levels mirror the city ranking reply: each DataBean is a province holding pdata
 * cities, each PdataBean a city holding cdata teams, and each CdataBean one team's rank row. A
 * single team is reached as getData().get(p).getPdata().get(c).getCdata().get(t), and every list
 * on that path may be null when unfilled, so each level needs its own check.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 城市预选赛排名（/api/v1/matchlog/matchrankcity）：省 → 城市 → 球队
 */
public class CompetCityData {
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
            private String cname;
            private List<CdataBean> cdata;

            public String getCname() {
                return cname;
            }

            public List<CdataBean> getCdata() {
                return cdata;
            }

            public static class CdataBean {
                /**
                 * An int, unlike the String teamid in PartcipatData, so convert when passing it
                 * between the two.
                 */
                private int teamid;
                private String name;
                /**
                 * Kept as text and not parsed here, so compare it as a string.
                 */
                private String sts;
                /**
                 * ranknumber, success and failed are ints, so an absent value reads 0, the same as
                 * a real zero.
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
}
