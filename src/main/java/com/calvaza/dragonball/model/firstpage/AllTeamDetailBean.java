/*
 * Read-only holder for a team's member list: status fields plus one DataBean per member; nothing
 * here sets the fields, so unfilled ones stay 0 or null.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 球队成员（/api/v2/gteam/allmembers）：{error, msg, data: [{mid, name, icon, isleader}]}
 */
public class AllTeamDetailBean {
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
        private int mid;
        private String name;
        private String icon;
        /**
         * A String, not a boolean, so leader checks must compare its text.
         */
        private String isleader;

        public int getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIsleader() {
            return isleader;
        }
    }
}
