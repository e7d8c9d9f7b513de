/*
 * Holds the parsed goods list response. Field names mirror the JSON keys, and there are no
 * setters, so values come only from parsing.
 */
package com.calvaza.dragonball.model.activity;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品（/api/v1/goods/listforandroid）：{error, msg, data: [{gid, name, img, url, price, number}]}，
 * number 为销量。整个对象随 Intent 传给支付页面。
 */
public class GoodsData implements Serializable {

    private int error;
    private String msg;
    private List<DataBean> data;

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
     * Must also be Serializable, because the outer object goes into an Intent and every nested
     * element is serialized with it.
     */
    public static class DataBean implements Serializable {
        private int gid;
        private String name;
        private String img;
        private String url;
        /**
         * The price is kept as the string received, while number is an integer count.
         */
        private String price;
        private int number;

        public int getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }
    }
}
