/*
 * Read-only holder for one game's team members: status fields plus one DataBean per member with
 * id, name and picture.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

/**
 * 一场比赛中本队的队员（/api/v1/member/matchlogteammember）
 */
public class AllTeamMemberData {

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
         * An int, so a missing value reads 0.
         */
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

        @Override
        public String toString() {
            // With mid 4, name "A" and a null icon this prints DataBean{mid=4, name='A',
            // icon='null'}.
            return "DataBean{mid=" + mid + ", name='" + name + "', icon='" + icon + "'}";
        }
    }
}
