/*
 * Plain data holder for a match entry: an int match id, a title and a creation-time string, each
 * read and written through a matching getter and setter with no checks.
 */
package com.calvaza.dragonball.main.me.bean;

public class SwipeBean {
    private int matchid;
    private String title;
    private String creattime;

    public void setMatchid(int matchid) {
        this.matchid = matchid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public int getMatchid() {
        return matchid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreattime() {
        return creattime;
    }
}
