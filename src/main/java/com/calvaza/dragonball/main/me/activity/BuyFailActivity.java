/*
 * Shows the payment-failed screen with its title. It loads no data and sets up no views, so
 * initView and initData stay empty.
 */
package com.calvaza.dragonball.main.me.activity;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 支付失败页面
 */
public class BuyFailActivity extends ToolBarBaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_buy_fail, "支付失败");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
