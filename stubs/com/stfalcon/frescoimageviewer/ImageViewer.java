// Stand-in for FrescoImageViewer (not served): the given images full screen in a ViewPager, loaded with Glide
// (each image's text is its address); swipe between them, tap to close.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer {
    private final Builder<?> builder;

    private ImageViewer(Builder<?> builder) {
        this.builder = builder;
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;
        private int backgroundColor = Color.BLACK;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = new ArrayList<>(images);
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> setBackgroundColorRes(int colorRes) {
            backgroundColor = context.getResources().getColor(colorRes);
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.show();
            return viewer;
        }
    }

    private void show() {
        final Context context = builder.context;
        final List<?> images = builder.images;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(builder.backgroundColor);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(context).load(String.valueOf(images.get(position))).into(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(builder.startPosition);
        dialog.setContentView(pager);
        dialog.show();
    }
}
