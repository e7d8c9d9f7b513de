package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 球队成员名单（建队、加人的结果，好友列表）：{error, msg, data: [{name}]}
 */
public class ContantsData {
    /**
     * Read-only holder for a member-name list reply; each DataBean carries only a name.
     */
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
         * The only field per entry, so no id is available from this reply.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
