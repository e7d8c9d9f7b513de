/*
 * Holds the profile reply: error, msg and a DataBean of the member's profile fields, mostly
 * strings. Both the outer class and DataBean implement Serializable, so a whole reply, or just its
 * DataBean, can be put into an Intent or Bundle and rebuilt on another screen.
 */
package com.calvaza.dragonball.model.me;

import java.io.Serializable;

/**
 * 个人资料：/api/v1/member/getone 的返回 {error, msg, data}
 */
public class UserMessage implements Serializable {

    /**
     * No serialVersionUID is declared, so one is computed from the class shape; changing the
     * fields of this class or of DataBean makes copies written before the change unreadable.
     */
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

    /**
     * DataBean has to stay Serializable too: data is a non-transient field, so serializing a
     * UserMessage whose DataBean could not be serialized would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Only mid is an int; flags such as isauth and isshow are strings, so checks on them
         * compare text, and a missing flag reads as null rather than false.
         */
        private int mid;
        private String name;
        private String icon;
        private String img;
        private String status;
        private String school;
        private String instruction;
        private String isauth;
        private String txturl;
        private String foot;
        private String position;
        private String heightweight;
        private String address;
        private String truename;
        private String idnumber;
        private String nation;
        private String birthday;
        private String sex;
        private String idcard_address;
        private String mobile;
        private String isshow;
        private String ali;
        private String wechat;

        public int getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getStatus() {
            return status;
        }

        public String getSchool() {
            return school;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getIsauth() {
            return isauth;
        }

        public String getTxturl() {
            return txturl;
        }

        public String getFoot() {
            return foot;
        }

        public String getPosition() {
            return position;
        }

        public String getHeightweight() {
            return heightweight;
        }

        public String getAddress() {
            return address;
        }

        public String getTruename() {
            return truename;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        public String getIdcard_address() {
            return idcard_address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIsshow() {
            return isshow;
        }

        public String getAli() {
            return ali;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
