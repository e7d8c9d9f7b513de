/*
 * Read-only holder for the friends-to-invite reply: status fields plus a list of DataBean entries,
 * each one person with id, name, phone and picture; unfilled fields stay 0 or null.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 邀请入队的好友列表（/api/v2/gteam/listrelation）：{error, msg, data: [{mid, name, mobile, icon}]}
 */
public class AddMembersGroupBean {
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
         * An int, so a missing value reads as 0 and cannot be told apart from a real 0.
         */
        private int mid;
        private String name;
        private String mobile;
        private String icon;

        public int getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIcon() {
            return icon;
        }
    }
}
