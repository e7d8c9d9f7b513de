/*
 * Holds a response with an integer error, a text msg and a list of DataBean groups, each group
 * having a title and a list of ContentBean rows. A row carries a title, matchlogsn, matchlogid,
 * teamid, teamname, teamicon, stime, address, status, isleader and an isbest flag. No list is
 * created up front, so data and each content list stay null until set. Getters return the stored
 * references without copying.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

public class Test {

    private int error;
    private String msg;

    /**
     * Null on a fresh instance; iterate getData() only after checking for null.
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

    public static class DataBean {
        private String title;

        /**
         * Also null until setContent, so a group whose content was never set differs from one set
         * to an empty list.
         */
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

        public static class ContentBean {
            private String title;
            /**
             * matchlogsn is a String beside the int matchlogid; nothing here links or checks the
             * two.
             */
            private String matchlogsn;
            /**
             * ints default to 0, so an unset matchlogid or teamid reads as 0.
             */
            private int matchlogid;
            private int teamid;
            private String teamname;
            private String teamicon;
            private String stime;
            private String address;
            private String status;
            /**
             * isleader is a String while isbest is a primitive boolean, so isbest reads false when
             * unset and cannot express an unknown value.
             */
            private String isleader;
            private boolean isbest;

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

            public boolean getIsbest() {
                return isbest;
            }
        }
    }
}
