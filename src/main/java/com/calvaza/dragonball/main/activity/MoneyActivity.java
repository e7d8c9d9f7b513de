/*
 * Shows a purchase screen for one goods item: quantity selection, a choice between Alipay and
 * WeChat Pay, a request for payment parameters from the server, and hand-off of those parameters
 * to the chosen payment SDK. initData fills gid, price, number and sn from whichever intent extras
 * are present. The unit price and the quantity num then drive the displayed total, through the
 * minus and plus buttons or through typed input applied after a 200 ms pause. Tapping btn sends
 * the payment type to getListApply, which stores the response in mZfbData for initWX or initZFB.
 * The Alipay result comes back through mHandler on the main thread and opens either the success
 * screen or the fail screen.
 */
package com.calvaza.dragonball.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.main.activity.zfb.PayResult;
import com.calvaza.dragonball.main.me.activity.BuyFailActivity;
import com.calvaza.dragonball.main.me.activity.BuySuccessActivity;
import com.calvaza.dragonball.model.activity.GoodsData;
import com.calvaza.dragonball.model.activity.ZfbData;
import com.calvaza.dragonball.model.me.OrderInfoData;
import com.calvaza.dragonball.model.me.OrderListData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.LastInputEditText;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MoneyActivity extends ToolBarBaseActivity implements View.OnClickListener {

    private ImageView urlImg, payJian, payAdd, payZhiFuBaoIcon, payWXIcon;
    private LastInputEditText payNum;
    private TextView numMoney, nameLabel, payTotal, payPrice, btn;
    private LinearLayout payZhiFuBao, payWX;
    private IWXAPI api;
    private ZfbData mZfbData;
    private SharedPreferences mSharedPreferences;

    /**
     * The what value that initZFB's worker thread puts on its Message, so mHandler can recognise
     * the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private long mill;
    /**
     * The quantity sent as "number". The buttons keep it between 1 and 9999; typed values reach it
     * through delayRun without that check.
     */
    private int num = 1;
    /**
     * money is the unit price parsed from price, and totalMoney is always recomputed as num *
     * money.
     */
    private double totalMoney = 1.00, money = 1.00;
    String gid, price, url, name, number, totalIntent;
    /**
     * Stays empty until a payment row is tapped, after which it is "ZFB" or "WX". An empty value
     * makes btn show a prompt instead of paying.
     */
    private String type = "";
    /**
     * Empty unless the intent carried an existing order; it is sent as-is in the payment request.
     */
    String sn = "";
    /**
     * Both handlers are created on the main thread. handler only debounces typed quantities, while
     * mHandler receives Alipay results.
     */
    private Handler handler = new Handler();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    Log.i("resultStatus", "resultStatus:" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(MoneyActivity.this, BuySuccessActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MoneyActivity.this, BuyFailActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Applies a typed quantity once typing pauses. For example, with money 2.5 and a typed 4,
     * totalMoney becomes 10.0, numMoney shows "10.0" and payTotal shows "x4".
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            num = Integer.parseInt(payNum.getText().toString());
            totalMoney = num * money;
            payNum.setText("" + num);
            numMoney.setText("" + totalMoney);
            payTotal.setText("x" + num);
        }
    };


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_money, "支付");
    }

    @Override
    public void initView() {
        urlImg = (ImageView) findViewById(R.id.url);
        payJian = (ImageView) findViewById(R.id.payJian);
        payJian.setOnClickListener(this);
        payAdd = (ImageView) findViewById(R.id.payAdd);
        payAdd.setOnClickListener(this);
        payNum = (LastInputEditText) findViewById(R.id.payNum);
        numMoney = (TextView) findViewById(R.id.numMoney);
        nameLabel = (TextView) findViewById(R.id.name);
        payTotal = (TextView) findViewById(R.id.payTotal);
        payPrice = (TextView) findViewById(R.id.payPrice);
        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        payZhiFuBao = (LinearLayout) findViewById(R.id.payZhiFuBao);
        payZhiFuBao.setOnClickListener(this);
        payZhiFuBaoIcon = (ImageView) findViewById(R.id.payZhiFuBaoIcon);
        payWX = (LinearLayout) findViewById(R.id.payWX);
        payWX.setOnClickListener(this);
        payWXIcon = (ImageView) findViewById(R.id.payWXIcon);
    }

    @Override
    public void initData() {
        mSharedPreferences = getSharedPreferences("LZSN", 0);
        Intent intent = getIntent();
        // The three extras are checked in order and each present one overwrites the fields set by
        // the one before. The two order extras lock payNum so an existing order's quantity cannot
        // change.
        OrderListData.DataBean dataBean = (OrderListData.DataBean) intent.getSerializableExtra("dataBean");
        if (dataBean != null) {
            price = dataBean.getPrice();
            gid = dataBean.getGid() + "";
            url = dataBean.getImg();
            name = dataBean.getName();
            number = dataBean.getNumber();
            totalIntent = dataBean.getTotal();
            sn = dataBean.getSn();
            payNum.setText(number);
            payNum.setFocusable(false);
            payNum.setFocusableInTouchMode(false);
            payNum.setClickable(false);
        }
        GoodsData mGoodsData = (GoodsData) intent.getSerializableExtra("mGoodsData");
        if (mGoodsData != null) {
            // Only the first element of the goods list is used, and the quantity starts at 1 with
            // the total equal to one unit price.
            gid = mGoodsData.getData().get(0).getGid() + "";
            price = mGoodsData.getData().get(0).getPrice();
            totalIntent = price;
            url = mGoodsData.getData().get(0).getImg();
            name = mGoodsData.getData().get(0).getName();
            number = "1";
        }

        OrderInfoData.DataBean mOrderInfoData = (OrderInfoData.DataBean) intent.getSerializableExtra("mOrderInfoData");
        if (mOrderInfoData != null) {
            price = mOrderInfoData.getPrice();
            gid = mOrderInfoData.getGid() + "";
            url = mOrderInfoData.getImg();
            name = mOrderInfoData.getName();
            number = mOrderInfoData.getNumber();
            totalIntent = mOrderInfoData.getTotal();
            sn = mOrderInfoData.getSn();
            payNum.setText(number);
            payNum.setFocusable(false);
            payNum.setFocusableInTouchMode(false);
            payNum.setClickable(false);
        }
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ease_default_avatar)
                .into(urlImg);
        nameLabel.setText(name);
        // At least one of the three extras must have been supplied; otherwise price and number are
        // still null here and the parsing throws.
        money = Double.parseDouble(price);
        num = Integer.parseInt(number);
        payPrice.setText(price);
        payTotal.setText(number);
        // The first total shown is the string passed in, not num * money; the recalculated value
        // appears only after the quantity changes.
        numMoney.setText(totalIntent);

        payNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mill = System.currentTimeMillis();
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                // An empty field posts nothing, so num keeps its last value until a number is
                // typed again.
                if (!TextUtils.isEmpty(payNum.getText())) {
                    handler.postDelayed(delayRun, 200);
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // WeChat Pay is offered only if the com.tencent.mm package is installed; Alipay
                // has no such check.
                if ("WX".equals(type)) {
                    if (isInstall(MoneyActivity.this, "com.tencent.mm"))
                        getListApply("wechat");
                    else
                        Toast.makeText(MoneyActivity.this, "微信未安装", Toast.LENGTH_SHORT).show();
                } else {
                    if ("ZFB".equals(type)) {
                        getListApply("ali");
                    } else {
                        Toast.makeText(MoneyActivity.this, "请选择支付类型", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.payJian:
                // Quantity never goes below 1 through this button. For example, with money 1.5,
                // going from 3 to 2 shows 3.0.
                if (num == 1) {
                    Toast.makeText(MoneyActivity.this, "最少购买一份龙珠", Toast.LENGTH_SHORT).show();
                } else {
                    num--;
                    totalMoney = num * money;
                    payNum.setText("" + num);
                    numMoney.setText("" + totalMoney);
                    payTotal.setText("x" + num);
                }
                break;
            case R.id.payAdd:
                // 9999 is the upper bound enforced by the plus button.
                if (num == 9999) {
                    Toast.makeText(MoneyActivity.this, "一次最多购买一9999份龙珠", Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    totalMoney = num * money;
                    payNum.setText("" + num);
                    numMoney.setText("" + totalMoney);
                    payTotal.setText("x" + num);
                }
                break;
            case R.id.payZhiFuBao:
                payZhiFuBaoIcon.setVisibility(View.VISIBLE);
                payWXIcon.setVisibility(View.INVISIBLE);
                type = "ZFB";
                break;
            case R.id.payWX:
                payZhiFuBaoIcon.setVisibility(View.INVISIBLE);
                payWXIcon.setVisibility(View.VISIBLE);
                type = "WX";
                break;
            default:
                break;
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its result
     * map back to mHandler as a Message.
     */
    private void initZFB() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyActivity.this);
                Map<String, String> result = alipay.payV2(mZfbData.getData().getRlt(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Copies the prepay fields returned by the server into a PayReq and sends it to the WeChat
     * app; no WeChat result is handled in this class.
     */
    private void initWX() {
        api = WXAPIFactory.createWXAPI(MoneyActivity.this, "YOUR_WECHAT_APP_ID");
        Toast.makeText(MoneyActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();

        PayReq req = new PayReq();
        req.appId = mZfbData.getData().getAppid();
        req.partnerId = mZfbData.getData().getPartnerid();
        req.prepayId = mZfbData.getData().getPrepayid();
        req.nonceStr = mZfbData.getData().getNoncestr();
        req.timeStamp = mZfbData.getData().getTimestamp();
        req.packageValue = mZfbData.getData().getPackageX();
        req.sign = mZfbData.getData().getSign();
        req.extData = "app data";
        api.sendReq(req);
    }

    /**
     * The same Date is formatted twice so that time and token agree. substring(4) drops the four
     * year digits of yyyyMMddHHmmss, leaving the ten characters MMddHHmmss.
     */
    private void getListApply(final String type) {

        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // "未登录" is the value the error-9 branch below writes. A missing key returns "", which
        // passes this check and is sent as the mid.
        if (mid.equals("未登录")) {
            goLogin();
            return;
        }
        // token is the md5 of the salt, the time without the year and the member id
        OkGo.<String>get("https://backend.example/api/v1/member/paymentforandroid")
                .tag(this)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("mid", mid)
                .params("gid", gid)
                .params("sn", sn)
                .params("number", num)
                .params("payway", type)
                .execute(new MyStringCallBack(MoneyActivity.this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mZfbData = gson.fromJson(response.body(), ZfbData.class);
                        // The payway string chooses the SDK: "wechat" calls initWX and "ali" calls
                        // initZFB. Error 9 overwrites the stored id with "未登录" and opens login, so
                        // later attempts stop at the check above. Any other error only shows the
                        // server message.
                        if (mZfbData.getError() == 0) {
                            if ("wechat".equals(type))
                                initWX();
                            else if ("ali".equals(type))
                                initZFB();
                        } else if (mZfbData.getError() == 9) {
                            Toast.makeText(MoneyActivity.this, mZfbData.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = mSharedPreferences.edit();
                            editor.putString("LZSNMID", "未登录");
                            editor.commit();
                            goLogin();
                        } else
                            Toast.makeText(MoneyActivity.this, mZfbData.getMsg(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    // Each netErr call sends a fresh request with the same payway, and there is no
                    // retry count.
                    @Override
                    public void netErr() {
                        super.netErr();
                        getListApply(type);
                    }

                });
    }

    /**
     * Scans every installed package for an exact package-name match, and returns false when the
     * package list is null or holds no match.
     */
    public static boolean isInstall(Context context, String text) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
