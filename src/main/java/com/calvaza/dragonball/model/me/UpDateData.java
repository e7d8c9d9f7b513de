/*
 * Holds the version check reply: error, msg and a DataBean with version and downloadurl as
 * strings. The version text is returned as received, so comparing it with the installed version is
 * up to the caller.
 */
package com.calvaza.dragonball.model.me;

/**
 * 版本检查：/api/v2/getandroid/version 的返回 {error, msg, data}
 */
public class UpDateData {

    private int error;
    private String msg;
    private DataBean data;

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
        private String version;
        private String downloadurl;

        public String getVersion() {
            return version;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
