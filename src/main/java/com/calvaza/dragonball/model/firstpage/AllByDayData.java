/*
 * Holds a response made of an integer error, a text msg and a list of DataBean groups, each group
 * pairing a title with a list of ListsBean rows. Every member is a plain field with a setter and a
 * getter. Nothing validates, copies or derives values, so callers fill the tree through setters
 * and read it back through getters in any order.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

public class AllByDayData {

    /**
     * Primitive int, so it reads 0 until setError is called; an unset value and an explicit 0 look
     * the same.
     */
    private int error;
    private String msg;

    /**
     * Starts null, so getData returns null until setData runs, and callers must check before
     * iterating.
     */
    private List<DataBean> data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One group in data, with a title and its rows in lists; lists is also null until setLists is
     * called.
     */
    public static class DataBean {
        private String title;

        private List<ListsBean> lists;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public String getTitle() {
            return title;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One row of a group. The int ateamid and bteamid sit beside the name and icon strings,
         * and nothing here checks that an id and its name agree.
         */
        public static class ListsBean {
            private int matchlogid;
            private String matchname;
            private int ateamid;
            private String ateamname;
            private String ateamicon;
            /**
             * Scores are ints that default to 0, so a row whose scores were never set reads as 0
             * to 0.
             */
            private int ateamscore;
            private int bteamid;
            private String bteamname;
            private String bteamicon;
            private int bteamscore;
            /**
             * Kept as free text; no code here interprets or checks its values.
             */
            private String status;

            public void setMatchlogid(int matchlogid) {
                this.matchlogid = matchlogid;
            }

            public void setMatchname(String matchname) {
                this.matchname = matchname;
            }

            public void setAteamid(int ateamid) {
                this.ateamid = ateamid;
            }

            public void setAteamname(String ateamname) {
                this.ateamname = ateamname;
            }

            public void setAteamicon(String ateamicon) {
                this.ateamicon = ateamicon;
            }

            public void setAteamscore(int ateamscore) {
                this.ateamscore = ateamscore;
            }

            public void setBteamid(int bteamid) {
                this.bteamid = bteamid;
            }

            public void setBteamname(String bteamname) {
                this.bteamname = bteamname;
            }

            public void setBteamicon(String bteamicon) {
                this.bteamicon = bteamicon;
            }

            public void setBteamscore(int bteamscore) {
                this.bteamscore = bteamscore;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getMatchlogid() {
                return matchlogid;
            }

            public String getMatchname() {
                return matchname;
            }

            public int getAteamid() {
                return ateamid;
            }

            public String getAteamname() {
                return ateamname;
            }

            public String getAteamicon() {
                return ateamicon;
            }

            public int getAteamscore() {
                return ateamscore;
            }

            public int getBteamid() {
                return bteamid;
            }

            public String getBteamname() {
                return bteamname;
            }

            public String getBteamicon() {
                return bteamicon;
            }

            public int getBteamscore() {
                return bteamscore;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
