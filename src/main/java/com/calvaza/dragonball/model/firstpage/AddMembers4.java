/*
 * Read-only holder for an invite-list or player-search reply. The outer object carries the status
 * fields and the list, and each DataBean is one person; no setters or constructors exist, so
 * unfilled fields keep their Java defaults.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 邀请列表与球员搜索结果：{error, msg, data: [{mid, name, icon, mobile, status, statusmsg}]}
 */
public class AddMembers4 {
    private int error;
    private String msg;
    private List<DataBean> data;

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
        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        private int mid;
        private String name;
        private String icon;
        /**
         * mobile, status and statusmsg are all plain strings. status is not parsed into a number
         * or enum here, so compare it as text.
         */
        private String mobile;
        private String status;
        private String statusmsg;

        public int getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusmsg() {
            return statusmsg;
        }
    }
}
