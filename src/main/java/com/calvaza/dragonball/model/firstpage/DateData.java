/*
 * Holds an integer error, a text msg and a list of Boolean flags in data; the list starts empty,
 * so getData is non-null until setData passes null.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.ArrayList;
import java.util.List;

public class DateData {
    private int error;
    private String msg;
    private List<Boolean>data=new ArrayList<>();

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<Boolean> data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<Boolean> getData() {
        return data;
    }


}
