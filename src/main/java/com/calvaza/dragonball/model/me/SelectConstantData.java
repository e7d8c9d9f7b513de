/*
 * Holds two lists under one payload: an outer holder with an error code, a message and a DataBean
 * that holds a list of members and a list of teams. Members carry mid, icon, name and mobile;
 * teams carry teamid, icon and name. Both lists are null until set and are kept by reference. No
 * type here implements Serializable, unlike the order holders.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

public class SelectConstantData {

    private int error;
    private String msg;

    /**
     * Null until setData runs; reaching a member needs getData and then getMember, and either may
     * return null.
     */
    private DataBean data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

        private List<MemberBean> member;

        private List<TeamBean> team;

        public void setMember(List<MemberBean> member) {
            this.member = member;
        }

        public void setTeam(List<TeamBean> team) {
            this.team = team;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public List<TeamBean> getTeam() {
            return team;
        }

        /**
         * mid is a primitive int, so an unset member reads as 0; code matching on mid cannot tell
         * an unset value from a real 0.
         */
        public static class MemberBean {
            private int mid;
            private String icon;
            private String name;
            private String mobile;

            public void setMid(int mid) {
                this.mid = mid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public int getMid() {
                return mid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * Has the same icon and name pair as MemberBean but is keyed by teamid; the two share no
         * supertype, so shared display code must read each type on its own.
         */
        public static class TeamBean {
            private int teamid;
            private String icon;
            private String name;

            public void setTeamid(int teamid) {
                this.teamid = teamid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTeamid() {
                return teamid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }
}
