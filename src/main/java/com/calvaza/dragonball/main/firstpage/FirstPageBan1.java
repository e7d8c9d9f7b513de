/*
 * The same as FirstPageBan, except that it inflates first_page_ban1; it exposes the name and label
 * TextViews as public fields to be filled by the caller. Every constructor saves the context
 * before calling initView, because the inflater is built from that field.
 */
package com.calvaza.dragonball.main.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;

public class FirstPageBan1 extends LinearLayout {
    public TextView firstPageBanName,firstPageBanLabel;
    private Context context;

    public FirstPageBan1(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public FirstPageBan1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public FirstPageBan1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this as the root puts the children inside this layout, so the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.first_page_ban1, this);
        firstPageBanName = (TextView) findViewById(R.id.firstPageBanName);
        firstPageBanLabel=(TextView)findViewById(R.id.firstPageBanLabel);

    }
}
