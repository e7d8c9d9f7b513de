/*
 * A LinearLayout that inflates first_page_ban1 into itself from every constructor and exposes its
 * firstPageBanName and firstPageBanLabel TextViews as public fields.
 */
package com.calvaza.dragonball.model.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.dragonball.R;

public class FirstPageBan1 extends LinearLayout {
    private Context context;
    public TextView firstPageBanName,firstPageBanLabel;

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
     * The casts throw ClassCastException if either id names a view in first_page_ban1 that is not
     * a TextView, and an id missing from the layout leaves that field null.
     */
    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.first_page_ban1,this);
        firstPageBanName= (TextView) findViewById(R.id.firstPageBanName);
        firstPageBanLabel= (TextView) findViewById(R.id.firstPageBanLabel);
    }
}
