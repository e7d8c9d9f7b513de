/*
 * Mutable holder pairing an integer error code and a message with a list of SwipeBean items; the
 * list is null until setData runs and is stored by reference, not copied.
 */
package com.calvaza.dragonball.model.me;

import com.calvaza.dragonball.main.me.bean.SwipeBean;

import java.util.List;

public class MeCollectionData {

    private int error;
    private String msg;

    private List<SwipeBean> data;

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<SwipeBean> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<SwipeBean> getData() {
        return data;
    }


}
