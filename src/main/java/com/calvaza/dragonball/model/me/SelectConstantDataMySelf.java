/*
 * The outer class holds no fields of its own and serves as a namespace for MemberBean, a mutable
 * row with icon, mobile, mid and name that is set through setters.
 */
package com.calvaza.dragonball.model.me;

/**
 * 搜索结果的一行（队员和球队合在一个列表里）
 */
public class SelectConstantDataMySelf {

    public static class MemberBean {
        private String icon;
        private String mobile;
        private int mid;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "{mid=" + mid + ", name='" + name + "'}";
        }
    }
}
