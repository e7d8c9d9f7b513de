/*
 * Read-only holder of an integer error code, a message and a nested data object whose only value
 * is a team id kept as a string.
 */
package com.calvaza.dragonball.model.message;

/**
 * 查看一名成员所在的球队（/api/v2/gteam/viewinfo）
 */
public class TeamInfo {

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

    public static class DataBean {
        private String teamid;

        public String getTeamid() {
            return teamid;
        }
    }
}
