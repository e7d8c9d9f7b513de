/*
 * Read-only holder for an authorization-string reply; data is a plain string, not an object.
 */
package com.calvaza.dragonball.model.me;

/**
 * 支付宝授权串：/api/v1/member/getalisign 的返回 {error, msg, data}
 */
public class AliSignData {

    private int error;
    private String msg;
    private String data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
