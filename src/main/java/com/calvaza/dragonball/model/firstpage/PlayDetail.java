/*
 * Holds a response with an integer error, a text msg and one DataBean of detail fields: matchid,
 * name, rule, three time strings, teamnumber, favoritenumber, infourl, iscollect, isapply,
 * shareurl and a list of imgs strings. data and imgs are created at construction, so both are
 * non-null until a setter passes null. Every other DataBean field starts null, and values are
 * stored exactly as set, with no parsing or checks.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.ArrayList;
import java.util.List;

public class PlayDetail {

    private int error;
    private String msg;

    /**
     * Eager empty DataBean, so getData().getImgs() on a fresh instance yields an empty list rather
     * than failing.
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
        /**
         * String type, so callers that need a number must parse it and handle a
         * NumberFormatException.
         */
        private String matchid;
        private String name;
        private String rule;
        /**
         * These time fields are plain Strings. Ordering or comparing them needs parsing by the
         * reader, since no date type is used here.
         */
        private String applyendtime;
        private String starttime;
        private String endtime;
        /**
         * teamnumber and favoritenumber are Strings, so a count arrives with no numeric check and
         * may be null.
         */
        private String teamnumber;
        private String favoritenumber;
        private String infourl;
        /**
         * iscollect and isapply are Strings rather than booleans, so a reader decides which values
         * count as true.
         */
        private String iscollect;
        private String isapply;
        private String shareurl;
        private List<String> imgs=new ArrayList<>();

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setApplyendtime(String applyendtime) {
            this.applyendtime = applyendtime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setTeamnumber(String teamnumber) {
            this.teamnumber = teamnumber;
        }

        public void setFavoritenumber(String favoritenumber) {
            this.favoritenumber = favoritenumber;
        }

        public void setInfourl(String infourl) {
            this.infourl = infourl;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public void setIsapply(String isapply) {
            this.isapply = isapply;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getMatchid() {
            return matchid;
        }

        public String getName() {
            return name;
        }

        public String getRule() {
            return rule;
        }

        public String getApplyendtime() {
            return applyendtime;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTeamnumber() {
            return teamnumber;
        }

        public String getFavoritenumber() {
            return favoritenumber;
        }

        public String getInfourl() {
            return infourl;
        }

        public String getIscollect() {
            return iscollect;
        }

        public String getIsapply() {
            return isapply;
        }

        public String getShareurl() {
            return shareurl;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
