/*
 * Common reply read after an action; groupid is a string and stays null in replies that do not
 * include it.
 */
package com.calvaza.dragonball.model.me;

/**
 * 通用返回：{error, msg}，报名时另有 groupid
 */
public class Success {

    private int error;
    private String msg;
    private String groupid;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getGroupid() {
        return groupid;
    }
}
