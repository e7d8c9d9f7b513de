/*
 * Holds a response with an integer error, a text msg and one DataBean. The DataBean carries an
 * allnum count, an infourl string and a list of ContentBean entries, each with an icon, name,
 * percent and number. The tree is built eagerly: data and content start as empty objects, so
 * getters return non-null values until a setter replaces them.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.ArrayList;
import java.util.List;

public class BonusPoolData {


    private int error;
    private String msg;
    /**
     * Created up front so getData().getContent() can be walked on a fresh instance; setData(null)
     * removes that guarantee.
     */
    private DataBean data=new DataBean();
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

    public static class DataBean {
        private int allnum;
        private String infourl;
        private List<ContentBean> content=new ArrayList<>();

        public void setAllnum(int allnum) {
            this.allnum = allnum;
        }

        public void setInfourl(String infourl) {
            this.infourl = infourl;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public int getAllnum() {
            return allnum;
        }

        public String getInfourl() {
            return infourl;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String icon;
            private String name;
            /**
             * A double with no range check. Nothing here ties it to number or allnum, and it reads
             * 0.0 if never set.
             */
            private double percent;
            private int number;

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPercent(double percent) {
                this.percent = percent;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public double getPercent() {
                return percent;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
