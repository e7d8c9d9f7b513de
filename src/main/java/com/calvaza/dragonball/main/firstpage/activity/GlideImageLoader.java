/*
 * Banner image loader that turns any path object into a string with String.valueOf and loads it
 * with Glide, bound to the context given at construction rather than the one passed per call.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图（Banner）的图片加载器：用 Glide 把图片地址加载进 ImageView。
 */
public class GlideImageLoader extends ImageLoader {

    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(this.context).load(String.valueOf(path)).into(imageView);
    }
}
