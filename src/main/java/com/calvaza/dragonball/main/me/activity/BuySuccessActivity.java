/*
 * Shows the payment-success screen with its title. It loads no data and sets up no views, so
 * initView and initData stay empty.
 */
package com.calvaza.dragonball.main.me.activity;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;

/**
 * 支付成功页面
 */
public class BuySuccessActivity extends ToolBarBaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_buy_success, "支付成功");
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
