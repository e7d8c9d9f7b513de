/*
 * Read-only holder for verification-code replies, with only error and msg.
 */
package com.calvaza.dragonball.model.login;

/**
 * 发送验证码、校验验证码的返回：{error, msg}
 */
public class SendMessageData {

    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
