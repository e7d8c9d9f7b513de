/*
 * Gives activities a shared toolbar with a back icon, a title and a right-hand label. Every
 * setContentView overload inflates the layout and then calls initToolBar, which finds the three
 * views by id, wires their clicks and applies the texts. onCreate runs the subclass's initView and
 * initData right after the parent's onCreate, so they run before any code a subclass places after
 * its own super.onCreate call.
 */
package com.calvaza.dragonball.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaza.dragonball.R;

/**
 * 标题栏
 */

public abstract class BaseToolBarActivity extends BaseActivity {
    /**
     * These view fields stay null until one of the setContentView overloads has run, because only
     * initToolBar assigns them.
     */
    protected TextView widgetToolBarLabel;
    protected TextView widgetToolBarRightLabel;
    protected ImageView widgetToolBarBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // An empty string hides a label, so this plain overload gives a layout with both the title
        // and the right label hidden.
        setContentView(layoutResID, "", "");
    }


    public void setContentView(int layoutResID, String title) {
        setContentView(layoutResID, title, "");
    }

    public void setContentView(int layoutResID, String title, String rightLabel) {
        // The layout must be inflated first because initToolBar looks the views up by id in it; a
        // layout without those ids gives null views, and the setOnClickListener calls then fail.
        super.setContentView(layoutResID);
        initToolBar(title, rightLabel);
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar(String title, String rightLabel) {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        widgetToolBarRightLabel = (TextView) findViewById(R.id.widgetToolBarRightLabel);
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon simply closes this activity.
                finish();
            }
        });
        widgetToolBarRightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the right label are handed to the subclass's setRightLabelListener.
                setRightLabelListener();
            }
        });
        setUpTitle(title);
        setUpRightLable(rightLabel);
    }

    public void setUpTitle(String title) {
        // Only the exact empty string hides the title; a null title is not equal to "" and so
        // takes the visible branch.
        if (!"".equals(title)) {
            widgetToolBarLabel.setText(title);
            widgetToolBarLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the toolbar, so the surrounding layout does not
            // shift the way it would with GONE.
            widgetToolBarLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void setUpRightLable(String rightLable) {
        if (!"".equals(rightLable)) {
            widgetToolBarRightLabel.setText(rightLable);
            widgetToolBarRightLabel.setVisibility(View.VISIBLE);
        } else {
            widgetToolBarRightLabel.setVisibility(View.INVISIBLE);
        }
    }


    public abstract void setRightLabelListener();

    public abstract void initView();
    public abstract void initData();

}
