/*
 * A LinearLayout that inflates first_page_ban into itself and exposes the name and label TextViews
 * as public fields, so callers can set the texts directly. All three constructors store the
 * context and inflate, so the view works both when built in code and when declared in XML.
 */
package com.calvaza.dragonball.main.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;

public class FirstPageBan extends LinearLayout {
    public TextView firstPageBanName, firstPageBanLabel;
    private Context context;

    public FirstPageBan(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FirstPageBan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FirstPageBan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.first_page_ban, this);
        firstPageBanName = (TextView) findViewById(R.id.firstPageBanName);
        firstPageBanLabel = (TextView) findViewById(R.id.firstPageBanLabel);
    }
}
