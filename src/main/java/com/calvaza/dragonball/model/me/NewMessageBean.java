/*
 * Holds the notices reply as three parallel lists in DataBean: member, group and gteam entries.
 * The three entry types share icon, name, status, statusmsg, time, title and msg, and differ only
 * in their id key: mid, groupid or gteamid. Their fields match NewMessageBeanReal field for field,
 * so each entry can be copied into that flat row type with the two ids it lacks set to the
 * placeholder.
 */
package com.calvaza.dragonball.model.me;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知（/api/v2/member/allmsg）：好友申请、组队邀请和球队邀请三张表
 */
public class NewMessageBean {

    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each list starts empty, so an instance made before any reply, or a reply without one of the
     * keys, gives size() 0 instead of throwing; data itself has no initializer and can still be
     * null.
     */
    public static class DataBean {
        private List<MemberBean> member = new ArrayList<>();
        private List<GroupBean> group = new ArrayList<>();
        private List<GteamBean> gteam = new ArrayList<>();

        public List<MemberBean> getMember() {
            return member;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public List<GteamBean> getGteam() {
            return gteam;
        }

        /**
         * Entry keyed by mid; time and msg are kept as text exactly as received, with no parsing
         * here.
         */
        public static class MemberBean {
            private int mid;
            private String icon;
            private String name;
            private String status;
            private String statusmsg;
            private String time;
            private String title;
            private String msg;

            public int getMid() {
                return mid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusmsg() {
                return statusmsg;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }

        /**
         * Same shape as MemberBean but keyed by groupid, an int, so a missing key reads as 0.
         */
        public static class GroupBean {
            private int groupid;
            private String icon;
            private String name;
            private String status;
            private String statusmsg;
            private String time;
            private String title;
            private String msg;

            public int getGroupid() {
                return groupid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusmsg() {
                return statusmsg;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }

        /**
         * Same shape again, keyed by gteamid; keeping three separate classes lets each list carry
         * its own id key.
         */
        public static class GteamBean {
            private int gteamid;
            private String icon;
            private String name;
            private String status;
            private String statusmsg;
            private String time;
            private String title;
            private String msg;

            public int getGteamid() {
                return gteamid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusmsg() {
                return statusmsg;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
