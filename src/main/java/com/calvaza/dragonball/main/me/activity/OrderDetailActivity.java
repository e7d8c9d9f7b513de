/*
 * Shows one order, fetched by its sn, which arrives as the "sn" intent extra from the order list.
 * Each onResume calls registered, which sends a GET with the member id, a time-based MD5 token, sn
 * and the device id, stores the parsed reply in mOrderInfoData and fills the views from it. The
 * bottom button hands that order's data to MoneyActivity, so it depends on a reply having arrived.
 * The toolbar's right icon starts a phone call after checking the CALL_PHONE permission.
 */
package com.calvaza.dragonball.main.me.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.activity.MoneyActivity;
import com.calvaza.dragonball.model.me.OrderInfoData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends ToolBarBaseActivity {

    private TextView statusmsg, total, name, number, price, snTv, time, payway, btn, statusmsg1;
    private SharedPreferences mSharedPreferences;
    /**
     * Null until the first reply; replaced on each fetch and read by the button handler.
     */
    private OrderInfoData mOrderInfoData;
    private ImageView img;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_detail, "订单详情");
    }

    @Override
    public void initView() {
        statusmsg = (TextView) findViewById(R.id.statusmsg);
        total = (TextView) findViewById(R.id.total);
        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        price = (TextView) findViewById(R.id.price);
        snTv = (TextView) findViewById(R.id.sn);
        time = (TextView) findViewById(R.id.time);
        payway = (TextView) findViewById(R.id.payway);
        btn = (TextView) findViewById(R.id.btn);
        statusmsg1 = (TextView) findViewById(R.id.statusmsg1);
        img = (ImageView) findViewById(R.id.img);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        toolBarRightImg.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load("")
                .placeholder(R.drawable.kefu)
                .into(toolBarRightImgReal);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderInfoData == null || mOrderInfoData.getData() == null) return; // the order has not come (yet)
                String totalStr = mOrderInfoData.getData().getPrice();
                String gid = mOrderInfoData.getData().getGid() + "";
                Intent intent = new Intent();
                // Only the data part is passed, under the key mOrderInfoData.
                intent.putExtra("mOrderInfoData",mOrderInfoData.getData());
                intent.setClass(OrderDetailActivity.this, MoneyActivity.class);
                startActivity(intent);
            }
        });
        toolBarRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("000-00000000");
            }
        });
    }

    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Without the permission, the permission request is shown with request code 1 and this tap
        // places no call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so the status shown is current after returning from
        // payment.
        registered();
    }

    private void registered() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // time and token share this Date. The token hashes the fixed prefix, the time without its
        // four-digit year (MMddHHmmss) and mid.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // This is null if the activity was started without the extra, and it is sent as it is.
        String sn = getIntent().getStringExtra("sn");
        OkGo.<String>get("https://api.sportsapp.example/api/v1/member/orderinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("sn", sn)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mOrderInfoData = gson.fromJson(response.body(), OrderInfoData.class);
                        if (mOrderInfoData.getError() == 0) {
                            // Error 0 with no data leaves every view as it was, and the button's
                            // null guard still covers taps.
                            if (mOrderInfoData.getData() == null) {

                            } else {
                                statusmsg.setText(mOrderInfoData.getData().getStatusmsg());
                                // total and price get a ¥ prefix and the count gets an x prefix;
                                // the values are shown as the server sends them.
                                total.setText("¥" + mOrderInfoData.getData().getTotal());
                                name.setText(mOrderInfoData.getData().getName());
                                price.setText("¥" + mOrderInfoData.getData().getPrice());
                                number.setText("x" + mOrderInfoData.getData().getNumber());
                                snTv.setText(mOrderInfoData.getData().getSn());
                                time.setText(ToolsUtils.getStrTime(mOrderInfoData.getData().getTime()));
                                payway.setText(mOrderInfoData.getData().getPayway());
                                // Statuses "1" to "4" each set a fixed message (cancelled, unpaid,
                                // thanks for buying again, payment failed). Any other value leaves
                                // statusmsg1 with its previous text.
                                if ("1".equals(mOrderInfoData.getData().getStatus())) {
                                    statusmsg1.setText("您已取消订单。");
                                } else if ("2".equals(mOrderInfoData.getData().getStatus())) {
                                    statusmsg1.setText("商品未支付。");
                                } else if ("3".equals(mOrderInfoData.getData().getStatus())) {
                                    statusmsg1.setText("感谢您对龙少足球的支持，感谢再次购买。");
                                } else if ("4".equals(mOrderInfoData.getData().getStatus())) {
                                    statusmsg1.setText("支付失败。");
                                }
                                Glide.with(OrderDetailActivity.this).load(mOrderInfoData.getData().getImg()).placeholder(R.drawable.ease_default_avatar).into(img);
                                // Same rule as the order list: status "3" hides the button while
                                // keeping its space.
                                if ("3".equals(mOrderInfoData.getData().getStatus())) {
                                    btn.setVisibility(View.INVISIBLE);
                                } else {
                                    btn.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            // Error 9 stores the logged-out marker with a synchronous commit, then
                            // opens login; the message is toasted for every non-zero code.
                            if (mOrderInfoData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(OrderDetailActivity.this, mOrderInfoData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // Runs the base handling, then resends with a fresh time and token,
                        // repeating for as long as the network fails.
                        super.netErr();
                        registered();
                    }
                });
    }
}
