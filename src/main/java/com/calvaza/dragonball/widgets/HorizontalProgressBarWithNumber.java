/*
 * Draws a horizontal progress bar by hand: a thin line with the percentage text placed right after
 * the reached part. onMeasure sizes the view to fit the text. onDraw splits the free width into a
 * reached line, the text, and a remaining unreached line, all centered vertically.
 */
package com.calvaza.dragonball.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，进度的百分数画在已完成部分的末端。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int reachedColor = 0xFFFF7F00;
    private int unreachedColor = 0xFFDDDDDD;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = paint.descent() - paint.ascent();
        // The height is the larger of the text height and the 2 dp line thickness, plus vertical
        // padding, then reconciled with the parent's spec by resolveSize.
        int height = (int) Math.max(textHeight, 2 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Integer division truncates, so progress 37 of max 120 gives 3700 / 120 = 30%. A max of 0
        // shows 0% instead of dividing by zero.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        float textWidth = paint.measureText(text);
        float gap = 4 * density;
        // The text width and one gap are taken out first, so bar plus text fit the content width.
        // With 300 px of width, 40 px of text and an 8 px gap at density 2, the bar spans 252 px.
        float barWidth = width - textWidth - gap;
        float reached = getMax() > 0 ? barWidth * getProgress() / getMax() : 0;

        paint.setStrokeWidth(2 * density);
        paint.setColor(reachedColor);
        if (reached > 0) {
            canvas.drawLine(left, centerY, left + reached, centerY, paint);
        }
        // The text starts half a gap after the reached line, or right at the left edge when
        // nothing is reached yet.
        float textStart = left + reached + (reached > 0 ? gap / 2 : 0);
        paint.setColor(reachedColor);
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = textStart + textWidth + gap / 2;
        if (unreachedStart < left + width) {
            paint.setColor(unreachedColor);
            canvas.drawLine(unreachedStart, centerY, left + width, centerY, paint);
        }
    }
}
