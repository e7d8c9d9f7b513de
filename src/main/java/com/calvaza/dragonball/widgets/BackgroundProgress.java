/*
 * Custom View that draws a grey track, fills the finished part from the left and centres the label
 * on top. setProgress, setText and setUrl store their value and call invalidate, so onDraw
 * repaints from the current fields; until Glide delivers the bitmap, the solid fill is used.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 进度条：已完成部分画在背景上（有图片地址时用这张图，否则用底色），文字居中。进度 0..100。
 */
public class BackgroundProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";
    private String url;
    private Bitmap bitmap;

    public BackgroundProgress(Context context) {
        this(context, null);
    }

    public BackgroundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size is 14 multiplied by display density, so the text is 14dp on any screen.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped so that reached never exceeds the width: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** 已完成部分的背景图，地址不变时不重新加载 */
    public void setUrl(String url) {
        // An equal URL skips reloading, and null is ignored, so an image already loaded stays.
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmap = resource;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(0xFFEEEEEE);
        canvas.drawRect(0, 0, w, h, paint);
        // Integer math: a width of 300 at progress 45 gives 13500 / 100 = 135 pixels filled.
        int reached = w * progress / 100;
        if (bitmap != null) {
            canvas.save();
            canvas.clipRect(0, 0, reached, h);
            // The bitmap is scaled to the full view and then clipped, so the image holds still
            // while its visible part grows with progress instead of stretching.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), paint);
            canvas.restore();
        } else {
            paint.setColor(0xFFFF7F00);
            canvas.drawRect(new Rect(0, 0, reached, h), paint);
        }
        paint.setColor(0xFF333333);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the text; for example, ascent -30 and descent 8 give h/2 + 11.
        canvas.drawText(text, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
