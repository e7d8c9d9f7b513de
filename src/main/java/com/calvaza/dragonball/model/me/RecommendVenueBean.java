/*
 * Reads the venue choice reply: error and msg, plus one DataBean with rname, phone and address as
 * plain strings. If the reply lacks data, getData returns null, so callers check it before reading
 * the three fields.
 */
package com.calvaza.dragonball.model.me;

/**
 * 推荐场地（/api/v2/gamelog/chose）：已推荐的联系人、电话和地址
 */
public class RecommendVenueBean {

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
        private String rname;
        private String phone;
        private String address;

        public String getRname() {
            return rname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
