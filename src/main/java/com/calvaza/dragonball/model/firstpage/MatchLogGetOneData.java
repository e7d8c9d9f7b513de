/*
 * Holds a response with an integer error, a text msg and a single DataBean describing one match
 * log. The DataBean has a matchlogid, matchname, stime, address, the ateam and bteam names and
 * icons, a status, and lists of ateam and bteam entries. data and both lists are created at
 * construction, so a fresh instance can be read down to the lists without null checks. Setters
 * replace references without copying, and nothing keeps the name fields consistent with the entry
 * lists.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.ArrayList;
import java.util.List;

public class MatchLogGetOneData {


    private int error;
    private String msg;
    /**
     * Initialized to an empty DataBean so getData never returns null unless setData(null) is
     * called.
     */
    private DataBean data=new DataBean();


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
        private int matchlogid;
        private String matchname;
        /**
         * Kept as a String, so no date parsing or format check happens here.
         */
        private String stime;
        private String address;
        private String ateamname;
        private String ateamicon;
        private String bteamname;
        private String bteamicon;
        private String status;
        /**
         * Both lists start empty and are returned by reference from their getters, so a caller's
         * add or clear changes this object.
         */
        private List<AteamBean> ateam=new ArrayList<>();
        private List<BteamBean> bteam=new ArrayList<>();

        public void setMatchlogid(int matchlogid) {
            this.matchlogid = matchlogid;
        }

        public void setMatchname(String matchname) {
            this.matchname = matchname;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAteamname(String ateamname) {
            this.ateamname = ateamname;
        }

        public void setAteamicon(String ateamicon) {
            this.ateamicon = ateamicon;
        }

        public void setBteamname(String bteamname) {
            this.bteamname = bteamname;
        }

        public void setBteamicon(String bteamicon) {
            this.bteamicon = bteamicon;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAteam(List<AteamBean> ateam) {
            this.ateam = ateam;
        }

        public void setBteam(List<BteamBean> bteam) {
            this.bteam = bteam;
        }

        public int getMatchlogid() {
            return matchlogid;
        }

        public String getMatchname() {
            return matchname;
        }

        public String getStime() {
            return stime;
        }

        public String getAddress() {
            return address;
        }

        public String getAteamname() {
            return ateamname;
        }

        public String getAteamicon() {
            return ateamicon;
        }

        public String getBteamname() {
            return bteamname;
        }

        public String getBteamicon() {
            return bteamicon;
        }

        public String getStatus() {
            return status;
        }

        public List<AteamBean> getAteam() {
            return ateam;
        }

        public List<BteamBean> getBteam() {
            return bteam;
        }

        /**
         * An entry in the ateam list. icon is typed Object, so readers must check its runtime type
         * before treating it as a String or anything else.
         */
        public static class AteamBean {
            private Object icon;
            private String name;

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Same fields as AteamBean but a separate type, so a List<AteamBean> and a List<BteamBean>
         * are not interchangeable.
         */
        public static class BteamBean {
            private Object icon;
            private String name;

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }
}
