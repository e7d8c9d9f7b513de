/*
 * Holds a three-level tree of plain mutable holders. The outer record has an integer error code, a
 * message and a list of groups. Each group is a title plus a list of entries, and each entry is
 * one flat record. Nothing is filled until setters run, so a fresh instance has error 0 and null
 * strings and lists. Callers walk getData, then getContent on each group, and must null-check both
 * lists.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

public class MatchLogListData {

    /**
     * Stays 0 unless setError is called, so 0 cannot tell an unset value from an explicit zero.
     */
    private int error;
    private String msg;
    /**
     * Null until setData runs; setData keeps the caller's list reference, so later changes to that
     * list show through getData.
     */
    private List<DataBean> data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One titled group; its content list is null until setContent is called.
     */
    public static class DataBean {

        private String title;
        private List<ContentBean> content;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Flat record for one entry; most values are strings, so numeric or date-like ones such as
         * stime must be parsed by the caller.
         */
        public static class ContentBean {

            private int matchlogid;
            private String matchlogsn;
            private String title;
            private int teamid;
            private String teamname;
            private String teamicon;
            private String stime;
            private String address;
            private String status;
            /**
             * isleader is a String while isbest is a boolean, so the two flags are read
             * differently: compare isleader's text, but test isbest directly.
             */
            private String isleader;
            private boolean isbest;
            private String bteamname;


            public String getBteamname() {
                return bteamname;
            }

            public void setBteamname(String bteamname) {
                this.bteamname = bteamname;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setMatchlogsn(String matchlogsn) {
                this.matchlogsn = matchlogsn;
            }

            public void setMatchlogid(int matchlogid) {
                this.matchlogid = matchlogid;
            }


            public void setTeamid(int teamid) {
                this.teamid = teamid;
            }

            public void setTeamname(String teamname) {
                this.teamname = teamname;
            }


            public void setTeamicon(String teamicon) {
                this.teamicon = teamicon;
            }

            public void setStime(String stime) {
                this.stime = stime;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIsleader(String isleader) {
                this.isleader = isleader;
            }

            public void setIsbest(boolean isbest) {
                this.isbest = isbest;
            }

            public String getTitle() {
                return title;
            }

            public String getMatchlogsn() {
                return matchlogsn;
            }

            public int getMatchlogid() {
                return matchlogid;
            }

            public int getTeamid() {
                return teamid;
            }

            public String getTeamname() {
                return teamname;
            }

            public String getTeamicon() {
                return teamicon;
            }

            public String getStime() {
                return stime;
            }

            public String getAddress() {
                return address;
            }

            public String getStatus() {
                return status;
            }

            public String getIsleader() {
                return isleader;
            }

            /**
             * Returns the primitive field, so an entry whose isbest was never set reads as false.
             */
            public boolean getIsbest() {
                return isbest;
            }
        }
    }
}
