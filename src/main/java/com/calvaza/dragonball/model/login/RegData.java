/*
 * Read-only holder for login, registration and password-reset replies: status fields plus one
 * DataBean with the user's id and phone.
 */
package com.calvaza.dragonball.model.login;

/**
 * 登录、验证码登录、注册、忘记密码的返回：{error, msg, data: {mid, phone}}
 */
public class RegData {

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
        /**
         * An int, so a missing value reads 0.
         */
        private int mid;
        private String phone;

        public int getMid() {
            return mid;
        }

        public String getPhone() {
            return phone;
        }
    }
}
