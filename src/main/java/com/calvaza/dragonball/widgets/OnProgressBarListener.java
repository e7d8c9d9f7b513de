package com.calvaza.dragonball.widgets;

/**
 * Passes an int action and progress; no range is defined for either.
 */
public interface OnProgressBarListener {
    /**
     * Called when the progress changes.
     */
    void onProgressChange(int action, int progress);
}
