/*
 * Read-only holder for one day's games. Unlike most replies, data is a single object, not a list:
 * number sits beside the info list, and each InfoBean is one game with its region, status text,
 * both team names and pictures and the score text.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 当天的比赛（/api/v2/gamelog/day）：{error, data: {number, info: [{gameid, region, statusmsg, aname, bname, gameval, aimg, bimg}]}}
 */
public class DayProcessData {
    private int error;
    /**
     * A single object, so getData() returns one DataBean or null, never a list.
     */
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read separately from the reply; nothing here ties it to info.size(), so use info for the
         * actual games.
         */
        private int number;
        private List<InfoBean> info;

        public int getNumber() {
            return number;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * An int, while GameInfoData's gameid is a String.
             */
            private int gameid;
            private String region;
            private String statusmsg;
            private String aname;
            private String bname;
            /**
             * Kept as one string and not split into two scores here.
             */
            private String gameval;
            private String aimg;
            private String bimg;

            public int getGameid() {
                return gameid;
            }

            public String getRegion() {
                return region;
            }

            public String getStatusmsg() {
                return statusmsg;
            }

            public String getAname() {
                return aname;
            }

            public String getBname() {
                return bname;
            }

            public String getGameval() {
                return gameval;
            }

            public String getAimg() {
                return aimg;
            }

            public String getBimg() {
                return bimg;
            }
        }
    }
}
