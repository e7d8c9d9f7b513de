package com.calvaza.dragonball.widgets;

/**
 * Use {@link #withNumber(int)} or {@link #withNumber(float)} to set the target number.
 */

public interface RiseNumberBase {
    /**
     * using int
     */
   RiseNumberTextView withNumber(int number);
    /**
     * using float
     */
    RiseNumberTextView withNumber(float number);

    /**
     * set duration
     */
    RiseNumberTextView setDuration(long duration);

    /**
     * set end listener
     */
    void setOnEnd(RiseNumberTextView.EndListener callback);

    /**
     * just start it
     */
     void start();
}
