/*
 * Read-only holder for a balance log reply: status fields plus one DataBean per log entry with
 * type text, time, symbol and number.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

/**
 * 龙珠明细：/api/v1/member/balanceloglist 的返回 {error, msg, data[]}
 */
public class BalanceLogListData {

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

    public static class DataBean {
        private String typemsg;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String time;
        /**
         * Kept apart from number; combining the two for display is left to the caller.
         */
        private String symbol;
        /**
         * An int, so a missing value reads 0.
         */
        private int number;

        public String getTypemsg() {
            return typemsg;
        }

        public String getTime() {
            return time;
        }

        public String getSymbol() {
            return symbol;
        }

        public int getNumber() {
            return number;
        }
    }
}
