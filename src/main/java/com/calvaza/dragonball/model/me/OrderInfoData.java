/*
 * Holds one order record: an outer holder with an error code, a message and a single DataBean. The
 * bean's fields are all strings except gid. Only DataBean implements Serializable, so a bean can
 * be passed on through Java serialization without its wrapper, but the outer class cannot. All
 * members are plain setters and getters with no checks, so unset strings read as null and gid as
 * 0.
 */
package com.calvaza.dragonball.model.me;

import java.io.Serializable;

public class OrderInfoData {

    private int error;
    private String msg;

    /**
     * A single bean, not a list; it is null until setData is called, so getData must be
     * null-checked.
     */
    private DataBean data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
     * Declares no serialVersionUID, so Java derives one from the class shape; adding, removing or
     * retyping a field breaks reading of bytes written before the change.
     */
    public static class DataBean implements Serializable {
        private int gid;
        private String sn;
        private String img;
        private String name;
        private String appleid;
        /**
         * price, number, total and paytotal are text, so any arithmetic, such as checking total
         * against price times number, needs parsing first and must handle null or non-numeric
         * values.
         */
        private String price;
        private String number;
        private String total;
        private String paytotal;
        private String paytime;
        private String payway;
        private String status;
        private String statusmsg;
        /**
         * time exists here but not in OrderListData.DataBean, and the two bean types share no
         * supertype, so code reading both must handle each separately.
         */
        private String time;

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

        public void setTime(String time) {
            this.time = time;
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

        public String getTime() {
            return time;
        }
    }
}
