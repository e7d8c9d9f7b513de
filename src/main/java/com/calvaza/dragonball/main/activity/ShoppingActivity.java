/*
 * Shows the first goods item fetched from the server and lets a logged-in user go on to buy it.
 * Every onResume posts the goods request, and the callback parses the body into mGoodsData and
 * fills the icon, name, sales and price views from item 0. The buy click later hands that same
 * mGoodsData to MoneyActivity, so the click handler and the network callback share it, and a tap
 * before the first reply arrives does nothing.
 */
package com.calvaza.dragonball.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.activity.GoodsData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ShoppingActivity extends ToolBarBaseActivity {
    private LinearLayout buy;
    private SharedPreferences mSharedPreferences;
    private ImageView buyIcon;
    private TextView buyName;
    private TextView buyNum;
    private TextView buyPrice;
    private GoodsData mGoodsData;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_shopping, "商城");
    }

    @Override
    public void initView() {
        buy = (LinearLayout) findViewById(R.id.buy);
        buyIcon = (ImageView) findViewById(R.id.buyIcon);
        buyName = (TextView) findViewById(R.id.buyName);
        buyNum = (TextView) findViewById(R.id.buyNum);
        buyPrice = (TextView) findViewById(R.id.buyPrice);
    }

    @Override
    public void initData() {
        // Same "LZSN" preferences file the dialogs use; the LZSNMID key holds either the member id
        // or the "未登录" marker, which XuanZeDialog writes when the server answers with error 9.
        mSharedPreferences=getSharedPreferences("LZSN",MODE_PRIVATE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users marked as logged out are sent to login instead of checkout.
                if (mSharedPreferences.getString("LZSNMID", "") .equals("未登录")){
                    goLogin();
                }else {
                    if (mGoodsData == null || mGoodsData.getData() == null) return; // the goods have not come
                    Intent intent=new Intent();
                    // The whole parsed response travels as an extra, so GoodsData must be a type
                    // that putExtra accepts.
                    intent.putExtra("mGoodsData",mGoodsData);
                    intent.setClass(ShoppingActivity.this,MoneyActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once means the price and sales count refresh every time the
        // screen returns to the front.
        getUpDate();
    }

    private void getUpDate() {
        OkGo.<String>post("https://api.footballapp.example/api/v1/goods/listforandroid")
                .tag(this)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mGoodsData = gson.fromJson(response.body(), GoodsData.class);
                        // Error 0 fills the views from the first list entry only; a positive error
                        // shows the server message; any other value leaves the views as they were.
                        if (mGoodsData.getError() == 0) {
                            Glide.with(ShoppingActivity.this)
                                    .load(mGoodsData.getData().get(0).getUrl())
                                    .placeholder(R.drawable.em_default_avatar)
                                    .into(buyIcon);
                            buyName.setText(mGoodsData.getData().get(0).getName());
                            buyNum.setText("销量：" + mGoodsData.getData().get(0).getNumber());
                            buyPrice.setText("¥" + mGoodsData.getData().get(0).getPrice());
                            // Glide keeps one request per target, so this second load into buyIcon
                            // replaces the one above and the image shown comes from getImg.
                            Glide.with(ShoppingActivity.this).load(mGoodsData.getData().get(0).getImg()).placeholder(R.drawable.ease_default_avatar).into(buyIcon);

                        } else if (mGoodsData.getError() > 0) {

                            Toast.makeText(ShoppingActivity.this, mGoodsData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the superclass handles the network failure, the same request is
                        // posted again.
                        getUpDate();
                    }
                });
    }
}
