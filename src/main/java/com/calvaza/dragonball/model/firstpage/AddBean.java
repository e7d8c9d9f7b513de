/*
 * Read-only holder for one sign-up reply; nothing in this class writes the fields, so any key left
 * unfilled reads as 0 or null.
 */
package com.calvaza.dragonball.model.firstpage;

/**
 * 报名（/api/v2/member/kf）的返回：{error, msg, groupid}，groupid 是报名后所在小组
 */
public class AddBean {
    private int error;
    private String msg;
    /**
     * Kept as text, so callers passing it on as a number must parse it.
     */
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
