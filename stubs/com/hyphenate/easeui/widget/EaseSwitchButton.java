// Stand-in for EaseUI (not served): an on/off switch; the caller's click listener turns it.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calvaza.dragonball.R;

public class EaseSwitchButton extends TextView {
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    /**
     * Ignores layout attributes: it always starts closed and shows text, where EaseUI's switch
     * reads images and initial status.
     */
    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * pad, pad / 2, 2 * pad, pad / 2);
        setTextColor(getResources().getColor(R.color.stubs_switch_text));
        setClickable(true);
        show();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        show();
    }

    public void closeSwitch() {
        open = false;
        show();
    }

    private void show() {
        setText(open ? R.string.stubs_switch_on : R.string.stubs_switch_off);
        setBackgroundColor(getResources().getColor(open ? R.color.stubs_switch_on : R.color.stubs_switch_off));
    }
}
