/*
 * Flat, mutable notice row: unlike the reply beans it has a setter for every field, so code can
 * build one by hand from a member, group or gteam entry, filling the matching id and setting the
 * other two to the placeholder.
 */
package com.calvaza.dragonball.model.me;

/**
 * 通知列表的一行：三种通知合在一张表里，不适用的 id 为 999999
 */
public class NewMessageBeanReal {

    private int groupid;
    private int gteamid;
    private int mid;
    private String icon;
    private String name;
    private String status;
    private String statusmsg;
    private String time;
    private String title;
    private String msg;

    /**
     * Because every row holds all three ids, code reading a row tells its kind by which id is not
     * the placeholder; for example groupid 12, gteamid 999999 and mid 999999 is a group notice.
     */
    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getGteamid() {
        return gteamid;
    }

    public void setGteamid(int gteamid) {
        this.gteamid = gteamid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NewMessageBeanReal{groupid=" + groupid + ", gteamid=" + gteamid + ", mid=" + mid
                + ", name='" + name + "', status='" + status + "', statusmsg='" + statusmsg + "', title='" + title + "'}";
    }
}
