/*
 * Holds an address string and a list of BeanData entries, each carrying one leftLabel string; bean
 * starts null until it is set.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

public class TodayRaseData {

    private String address;
    /**
     * Public, so code can read or replace it directly as well as through getBean and setBean.
     */
    public List<BeanData> bean;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<BeanData> getBean() {
        return bean;
    }

    public void setBean(List<BeanData> bean) {
        this.bean = bean;
    }

    public static class BeanData {
        private String leftLabel;

        public void setLeftLabel(String leftLabel) {
            this.leftLabel = leftLabel;
        }

        public String getLeftLabel() {
            return leftLabel;
        }
    }

}
