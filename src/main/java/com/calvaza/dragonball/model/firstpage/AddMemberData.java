/*
 * Read-only holder for one friend-list reply. The outer object carries the status fields and the
 * list, and each DataBean is one entry whose fields stay 0 or null unless filled.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 可邀请的好友（/api/v2/gteam/listrelation）：{error, msg, data: [{mid, name, icon}]}
 */
public class AddMemberData {
    private int error;
    private String msg;
    /**
     * Null unless filled, so check it before iterating.
     */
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

        public int getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
