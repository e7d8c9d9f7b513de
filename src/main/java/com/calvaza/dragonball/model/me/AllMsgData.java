/*
 * Mutable row for the notification list, filled through setters; mid and matchid are ints and read
 * 0 until set, the other fields read null.
 */
package com.calvaza.dragonball.model.me;

/**
 * 通知列表的一行（由 ListApplyRelationData 的三类通知拼成）
 */
public class AllMsgData {
    /**
     * Has a setter but no getter, so it is read by nothing in this class, not even toString.
     */
    private String icon;
    private int mid;
    private String name;
    private String status;
    private String title;
    /**
     * Defaults to 0 until setMatchid is called, so a row built without it reads 0.
     */
    private int matchid;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMatchid() {
        return matchid;
    }

    public void setMatchid(int matchid) {
        this.matchid = matchid;
    }

    @Override
    public String toString() {
        // With mid 3, matchid 0 and title "T" this prints AllMsgData{mid=3, matchid=0,
        // name='null', status='null', title='T'} when name and status were never set; icon is left
        // out.
        return "AllMsgData{mid=" + mid + ", matchid=" + matchid + ", name='" + name + "', status='" + status
                + "', title='" + title + "'}";
    }
}
