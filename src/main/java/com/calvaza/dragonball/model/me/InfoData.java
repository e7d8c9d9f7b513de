/*
 * Carries one reply for the personal page: an int error code, a msg text and a single DataBean of
 * the member's counters and flags, all read only through getters. Nothing here sets a field, so
 * each value comes from reflective filling of the reply, and a key the reply omits keeps the Java
 * default: 0 for ints and null for strings and data.
 */
package com.calvaza.dragonball.model.me;

/**
 * 我的页面数据：/api/v2/member/infodata 的返回 {error, msg, data}
 */
public class InfoData {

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

    /**
     * Counts such as balance, order, apply and matchcollect are plain ints, so a missing key reads
     * as 0 rather than as absent.
     */
    public static class DataBean {
        private int mid;
        private String icon;
        private String name;
        private String status;
        private int footballsts;
        private int balance;
        private int order;
        private int apply;
        private int matchcollect;
        private String issign;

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

        public int getFootballsts() {
            return footballsts;
        }

        public int getBalance() {
            return balance;
        }

        public int getOrder() {
            return order;
        }

        public int getApply() {
            return apply;
        }

        public int getMatchcollect() {
            return matchcollect;
        }

        public String getIssign() {
            return issign;
        }
    }
}
