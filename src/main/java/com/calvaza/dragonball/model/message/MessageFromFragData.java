/*
 * Holds error, msg and a DataBean of another member's profile in which every field, mid included,
 * is a string. UserMessage holds mid as an int, so an id taken from one must be converted before
 * it is compared with the other.
 */
package com.calvaza.dragonball.model.message;

/**
 * 查看会员资料（/api/v1/member/view）：{error, msg, data: {mid, name, icon, instruction, isrelation, ...}}
 * isrelation 为 "y"（已是好友）或 "n"。
 */
public class MessageFromFragData {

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
        private String mid;
        private String name;
        private String icon;
        private String instruction;
        /**
         * A missing key leaves this null, which matches neither y nor n; comparing with
         * "y".equals(isrelation) treats null as not a friend without throwing.
         */
        private String isrelation;
        private String sex;
        private String heightweight;
        private String birthday;
        private String address;
        private String school;
        /**
         * idnumber, birthday and address arrive as plain strings; this bean applies no formatting
         * or masking of its own.
         */
        private String idnumber;
        private String position;
        private String foot;

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getIsrelation() {
            return isrelation;
        }

        public String getSex() {
            return sex;
        }

        public String getHeightweight() {
            return heightweight;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getSchool() {
            return school;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getPosition() {
            return position;
        }

        public String getFoot() {
            return foot;
        }
    }
}
