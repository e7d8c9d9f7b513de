/*
 * Carries one group's detail reply: status, endtime, sn, teamid and matchid as strings, and a
 * member list whose entries hold status, isleader, name, icon, position and positiont. Everything
 * is read through getters; matchid is a string here, while other beans in this package hold
 * matchid as an int.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

/**
 * 参赛组的详情（/api/v2/group/getinfo、/api/v1/member/listapplyinfo）
 */
public class SetMatchData {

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
        private String status;
        private String endtime;
        private String sn;
        private String teamid;
        private String matchid;
        /**
         * No initializer, so a reply without member gives null rather than an empty list.
         */
        private List<MemberBean> member;

        public String getStatus() {
            return status;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSn() {
            return sn;
        }

        public String getTeamid() {
            return teamid;
        }

        public String getMatchid() {
            return matchid;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        /**
         * isleader is a string, not a boolean, so a leader check compares its text; position and
         * positiont are two distinct keys, each read exactly as given.
         */
        public static class MemberBean {
            private String status;
            private String isleader;
            private String name;
            private String icon;
            private String position;
            private String positiont;

            public String getStatus() {
                return status;
            }

            public String getIsleader() {
                return isleader;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getPosition() {
                return position;
            }

            public String getPositiont() {
                return positiont;
            }
        }
    }
}
