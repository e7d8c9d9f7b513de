/*
 * Holds a list of orders: an outer holder with an error code, a message and a list of DataBean
 * entries. Each entry carries the same string-typed fields as OrderInfoData.DataBean except time.
 * Both the outer class and the bean implement Serializable, so a whole list can be passed on
 * intact. Unlike the other holders here, data starts as an empty list rather than null.
 */
package com.calvaza.dragonball.model.me;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListData implements Serializable {

    private int error;
    private String msg;

    /**
     * Starts as an empty ArrayList, so getData is never null unless setData(null) is called;
     * callers can iterate a fresh instance directly and get zero entries.
     */
    private List<DataBean> data = new ArrayList<>();

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Replaces the list reference without copying; passing null undoes the empty default, and
     * passing a list type that is not Serializable makes serializing the outer object fail.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so changing the fields changes the derived one and earlier
     * serialized bytes no longer read back.
     */
    public static class DataBean implements Serializable {
        private int gid;
        private String sn;
        private String img;
        private String name;
        private String appleid;
        private String price;
        private String number;
        private String total;
        private String paytotal;
        private String paytime;
        private String payway;
        private String status;
        private String statusmsg;

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAppleid(String appleid) {
            this.appleid = appleid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setPaytotal(String paytotal) {
            this.paytotal = paytotal;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusmsg(String statusmsg) {
            this.statusmsg = statusmsg;
        }

        public int getGid() {
            return gid;
        }

        public String getSn() {
            return sn;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getAppleid() {
            return appleid;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getTotal() {
            return total;
        }

        public String getPaytotal() {
            return paytotal;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getPayway() {
            return payway;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusmsg() {
            return statusmsg;
        }
    }
}
