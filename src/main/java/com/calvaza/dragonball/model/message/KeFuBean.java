/*
 * On a fresh instance, getData().getKf() can be chained without a null check because both
 * initializers supply values; isEmpty() on the result tells whether an account is available.
 */
package com.calvaza.dragonball.model.message;

/**
 * 客服（/api/v2/member/kf）：{error, msg, data: {kf}}，kf 为当班客服的聊天账号，"" 表示无人在线。
 * 未收到回复前 data 即为空账号，点击客服时提示而不是出错。
 */
public class KeFuBean {

    private int error;
    private String msg;
    private DataBean data = new DataBean();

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
        private String kf = "";

        public String getKf() {
            return kf;
        }
    }
}
