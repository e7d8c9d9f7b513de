/*
 * Base activity that fixes a creation order for its subclasses and wraps setContentView so the
 * layout gets its toolbar or search bar wired up. onCreate calls initContentView, initView and
 * initData in that order. The public bar fields are filled only when a setContentView overload
 * runs, so initView and initData can use them only if initContentView called one. In both bars,
 * the back or cancel control finishes the activity.
 */
package com.calvaza.dragonball.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.widgets.CusFntTextView;

/**
 * 重写一个Activity只是为了继承
 */

public abstract class ToolBarBaseActivity extends BaseActivity{

    /**
     * MODE_NORMAL wires the toolbar and MODE_SEARCH wires the search bar. MODE_NOSHADE matches no
     * case, so it only sets the layout.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SEARCH = 2;
    public static final int MODE_NOSHADE = 3;
    public EditText selectEt;
    public CusFntTextView cancle;

    /**
     * onCreate calls these hooks in the declared order, so initContentView has to set the layout
     * before initView looks up any views.
     */
    public abstract void initContentView();
    public abstract void initView();
    public abstract void initData();

    public LinearLayout toolBarBack;
    public LinearLayout shade;
    public LinearLayout toolBarRightImg;
    public CusFntTextView toolBarLabel;
    public CusFntTextView toolBarRightLabel;
    public ImageView toolBarRightImgReal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Even a plain layout id goes through MODE_NORMAL. The layout must therefore contain
        // toolBarBack, because its click listener is set unconditionally.
        setContentView(layoutResID, "");
    }

    public void setContentView(int layoutResID, String title) {
        setContentView(layoutResID, -1, title, MODE_NORMAL);
    }

    public void setContentView(int layoutResID, int mode) {
        setContentView(layoutResID, -1, "", mode);
    }

    public void setContentView(int layoutResID, int drableResID, int mode) {
        setContentView(layoutResID, drableResID, "", mode);
    }

    /**
     * A drableResID of -1 means no right icon, and an empty title leaves the label as the layout
     * has it. For example, (layout, -1, "", MODE_NORMAL) hides the right image and the right label
     * and leaves the title untouched.
     */
    public void setContentView(int layoutResID, int drableResID, String title, int mode) {
        super.setContentView(layoutResID);
        switch (mode) {
            case MODE_NORMAL:
                initToolBar();
                if (!"".equals(title)) {
                    toolBarLabel.setVisibility(View.VISIBLE);
                    toolBarLabel.setText(title);
                }
                if (drableResID != -1) {
                    toolBarRightImg.setVisibility(View.VISIBLE);
                    // Glide shows the default avatar placeholder in the right image until the
                    // drawable has loaded.
                    Glide.with(this).load(drableResID).placeholder(R.drawable.em_default_avatar).into(toolBarRightImgReal);
                } else {
                    toolBarRightImg.setVisibility(View.GONE);
                    toolBarRightLabel.setVisibility(View.GONE);
                }
                break;
            case MODE_SEARCH:
                initSearchBar();
                break;
        }
    }

    /**
     * Search mode looks up only the search views and hides the shade, so the toolbar fields stay
     * null.
     */
    private void initSearchBar() {
        cancle = (CusFntTextView) findViewById(R.id.cancle);
        selectEt = (EditText) findViewById(R.id.selectEt);
        shade = (LinearLayout) findViewById(R.id.shade);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shade.setVisibility(View.GONE);
    }

    /**
     * The back area finishes the activity. setContentView then shows or hides the label, the right
     * image and the right label.
     */
    private void initToolBar() {
        toolBarBack = (LinearLayout) findViewById(R.id.toolBarBack);
        shade = (LinearLayout) findViewById(R.id.shade);
        toolBarRightImg = (LinearLayout) findViewById(R.id.toolBarRightImg);
        toolBarLabel = (CusFntTextView) findViewById(R.id.toolBarLabel);
        toolBarRightLabel = (CusFntTextView) findViewById(R.id.toolBarRightLabel);
        toolBarRightImgReal = (ImageView) findViewById(R.id.toolBarRightImgReal);
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
