/*
 * Read-only holder for the home banner reply: error plus a list of DataBean slides, each with
 * image, link, name and share text; unfilled fields stay null.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 首页轮播图（/api/v2/bannerlist）
 */
public class BannerData {
    private int error;
    private String msg;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String url;
        private String name;
        /**
         * Kept apart from name, so share text and title can differ.
         */
        private String sharecontent;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getSharecontent() {
            return sharecontent;
        }
    }
}
