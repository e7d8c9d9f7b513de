/*
 * Loads an image URL into an ImageView with Glide and shows the default avatar drawable while
 * loading and on failure. The image is decoded at the given dp size converted to pixels and
 * center-cropped, so 48×48 at density 3 requests 144×144 px.
 */
package com.calvaza.dragonball.widgets;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;

/**
 * 图片加载：把网络图片按给定大小（dp）显示到 ImageView，加载中和失败时显示默认头像。
 */
public class ImageUtils {

    public static void disPlayImage(ImageView imageView, String url, int width, int height) {
        float density = imageView.getResources().getDisplayMetrics().density;
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.em_default_avatar)
                .error(R.drawable.em_default_avatar)
                .override((int) (width * density), (int) (height * density))
                .centerCrop()
                .into(imageView);
    }
}
