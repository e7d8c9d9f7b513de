// Stand-in for the AndroidPicker fork cn.addapp.pickers (not served): how the lines between a picker's items look.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xFFDDDDDD;
    private int alpha = 255;
    private float ratio;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** The part of the item width left blank at each end of a line. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** The line colour with the alpha applied. */
    public int getColorWithAlpha() {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public float getRatio() {
        return ratio;
    }
}
