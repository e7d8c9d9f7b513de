/*
 * Read-only holder for one league's details. data starts as an empty DataBean rather than null,
 * and all fifteen detail fields are strings, so callers get null text rather than a null object
 * when nothing fills them.
 */
package com.calvaza.dragonball.model.firstpage;

/**
 * 联赛详情（/api/v2/gamecontent）
 */
public class LongShaoBean {
    private int error;
    private String msg;
    /**
     * Starts non-null so getData() can be chained without a null check unless something later
     * replaces it with null; an unfilled reply then yields all-null fields.
     */
    private DataBean data = new DataBean();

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
        private String gameid;
        /**
         * Kept as a String, the same type as AddBean.getGroupid(), so the two compare directly.
         */
        private String groupid;
        private String name;
        private String img;
        private String footballcashimg;
        private String applytime;
        private String time;
        private String method;
        /**
         * Kept as text and not parsed to a number here.
         */
        private String cash;
        /**
         * ages1, ages2 and ages3 are three separate strings; nothing here joins, orders or parses
         * them.
         */
        private String ages1;
        private String ages2;
        private String ages3;
        private String member;
        private String infourl;
        /**
         * A String, not a boolean, so compare its text.
         */
        private String iscollect;

        public String getGameid() {
            return gameid;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getFootballcashimg() {
            return footballcashimg;
        }

        public String getApplytime() {
            return applytime;
        }

        public String getTime() {
            return time;
        }

        public String getMethod() {
            return method;
        }

        public String getCash() {
            return cash;
        }

        public String getAges1() {
            return ages1;
        }

        public String getAges2() {
            return ages2;
        }

        public String getAges3() {
            return ages3;
        }

        public String getMember() {
            return member;
        }

        public String getInfourl() {
            return infourl;
        }

        public String getIscollect() {
            return iscollect;
        }
    }
}
