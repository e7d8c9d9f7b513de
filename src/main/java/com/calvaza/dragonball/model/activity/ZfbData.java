/*
 * Holds the parsed order response for both payment types. Which DataBean fields are filled depends
 * on the payment type requested; the rest stay null.
 */
package com.calvaza.dragonball.model.activity;

import com.google.gson.annotations.SerializedName;

/**
 * 下单支付（/api/v1/member/paymentforandroid）：{error, msg, data}。
 * 支付宝：data.rlt 为订单串；微信：data 为 appid、partnerid、prepayid、noncestr、timestamp、package、sign。
 */
public class ZfbData {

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
        private String rlt;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The JSON key "package" is a Java keyword, so the field gets another name and this
         * annotation maps it back.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getRlt() {
            return rlt;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
