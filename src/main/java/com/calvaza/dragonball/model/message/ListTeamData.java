/*
 * Holds a team's info reply: the team's teamid, name and icon, plus a member list of mid, name and
 * icon entries. The team's teamid is a string while each member's mid is an int, so the two kinds
 * of id are read differently.
 */
package com.calvaza.dragonball.model.message;

import java.util.List;

/**
 * 球队信息及其成员（/api/v2/gteam/info）
 */
public class ListTeamData {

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
        private String teamid;
        private String name;
        private String icon;
        /**
         * No initializer, so a reply without member leaves the list null; check it before
         * iterating.
         */
        private List<MemberBean> member;

        public String getTeamid() {
            return teamid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public static class MemberBean {
            private int mid;
            private String name;
            private String icon;

            public int getMid() {
                return mid;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
