/*
 * Shows and submits the signed-in member's real-name verification details. Each time the screen
 * resumes, the pull-to-refresh layout refreshes itself, which calls getMessage(). getMessage()
 * posts the stored member id with a time-based token and fills the name, ID number, nation,
 * birthday, sex and address views from the UserMessage reply. The bottom button does one of two
 * things: when the reply's status is the unverified string it routes to a follow-up screen, and
 * otherwise it calls registered() to post the typed name and ID number. The shared state is the
 * stored member id, the last parsed UserMessage and the isauth flag YANZHENG, which
 * onActivityResult may change before it submits again. Both requests treat error 9 as a lost
 * login.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.contants.ContantsValues;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 我的信息
 */

public class MeMessssageRealNameAuthenticationActivity extends ToolBarBaseActivity implements View.OnClickListener{
    private LinearLayout activityMeMessageName;
    private TextView activityMeMessageNameLabel;
    private String MEMESSAGE_IDCARD;
    private LinearLayout activityMeMessageIDCard;
    private TextView activityMeMessageIDCardLabel;
    private LinearLayout activityMeMessageDate;
    private TextView activityMeMessageDateLabel;
    private LinearLayout activityMeMessageSex;
    private TextView activityMeMessageSexLabel;
    private TextView activityMeMessageNationLabel;
    private EditText activityMeMessageLabel;
    private TextView btn;
    /**
     * Holds the real name, taken either from the server reply's truename or from the
     * MEMESSAGE_MENAME extra handled in onActivityResult.
     */
    private String meMessageMeName;
    /**
     * Opened in initData() on the "LZSN" file; its "LZSNMID" entry holds the member id, or the
     * not-logged-in sentinel written after an error 9.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Starts as a fresh instance so the button handler can call getData() before the first reply
     * arrives; each successful getMessage() replaces it with the parsed reply.
     */
    private UserMessage mUserMessage = new UserMessage();
    private RefreshLayout refreshLayout;
    /**
     * Name and IdCard are the editable inputs whose trimmed text registered() sends as truename
     * and idnumber; the matching label views are display only.
     */
    private EditText Name;
    private EditText IdCard;
    /**
     * Sent as the isauth parameter of the save request; it stays "n" until the button's save path
     * sets "y" or UrlActivity returns its own value under the "YANZHENG" extra.
     */
    private String YANZHENG = "n";

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_me_messssage_real_name_authentication,"实名认证");

    }
    @Override
    public void initView() {
        // Only binds views here; the four clickable rows route through onClick(View), while btn
        // gets its own listener in initData().
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        activityMeMessageName = (LinearLayout) findViewById(R.id.activityMeMessageName);
        activityMeMessageNameLabel = (TextView) findViewById(R.id.activityMeMessageNameLabel);
        activityMeMessageName.setOnClickListener(this);
        activityMeMessageIDCard = (LinearLayout) findViewById(R.id.activityMeMessageIDCard);
        activityMeMessageIDCard.setOnClickListener(this);
        activityMeMessageIDCardLabel  = (TextView) findViewById(R.id.activityMeMessageIDCardLabel);
        activityMeMessageDate  = (LinearLayout) findViewById(R.id.activityMeMessageDate);
        activityMeMessageDate.setOnClickListener(this);
        activityMeMessageDateLabel  = (TextView) findViewById(R.id.activityMeMessageDateLabel);
        activityMeMessageSex  = (LinearLayout) findViewById(R.id.activityMeMessageSex);
        activityMeMessageSex.setOnClickListener(this);
        activityMeMessageSexLabel  = (TextView) findViewById(R.id.activityMeMessageSexLabel);
        activityMeMessageNationLabel  = (TextView) findViewById(R.id.activityMeMessageNationLabel);
        btn  = (TextView) findViewById(R.id.btn);
        activityMeMessageLabel  = (EditText) findViewById(R.id.activityMeMessageLabel);
        Name  = (EditText) findViewById(R.id.Name);
        IdCard  = (EditText) findViewById(R.id.IdCard);

    }

    @Override
    public void initData() {
        // Must be set before any request, since getMessage() and registered() both read the member
        // id from it and onResume() starts a refresh that calls getMessage().
        mSharedPreferences = getSharedPreferences("LZSN",MODE_PRIVATE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // Unverified members are not saved from here: those whose isauth is "2" go
                    // straight to the ID photo upload, and the rest first see the page at txturl,
                    // opened with request code 111; any other status, or no data yet, posts the
                    // form instead.
                    if (mUserMessage.getData() != null && "未认证".equals(mUserMessage.getData().getStatus())){
                        if ("2".equals(mUserMessage.getData().getIsauth())){
                            Intent mIntent = new Intent();
                            mIntent.setClass(MeMessssageRealNameAuthenticationActivity.this, UpdateIDCardPicActivity.class);
                            startActivity(mIntent);
                        }else {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("url", mUserMessage.getData().getTxturl());
                            mIntent.setClass(MeMessssageRealNameAuthenticationActivity.this, UrlActivity.class);
                            startActivityForResult(mIntent, 111);
                        }
                    }else {
                        // registered() reads YANZHENG while building its request, before this
                        // assignment runs, so the first save from the button sends the earlier
                        // value (initially "n") and only later saves send "y".
                        registered();
                        YANZHENG = "y";
                    }
                }
            });
        //设置下拉刷新监听器（回调）
        if (refreshLayout != null) {
            // Each refresh, whether pulled by hand or started by autoRefresh() in onResume(),
            // closes the header at once and then reloads the member data.
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still queues the work on the view's message queue, so it runs after
                // the current refresh callback returns rather than inside it.
                refreshLayout.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        getMessage();

                    }
                }, 0);

            }
        });}
        refreshLayout.setRefreshHeader(new DragonRefreshHeader(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground, so edits made in the name,
        // ID card or upload screens appear here without a manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * Shows str as the layout's error and moves focus into its EditText; making the field
     * focusable in touch mode lets requestFocus() take effect while the user is touching the
     * screen.
     */
    private void showError(TextInputLayout inputLayout, String str) {
        inputLayout.setError(str);
        inputLayout.getEditText().setFocusable(true);
        inputLayout.getEditText().setFocusableInTouchMode(true);
        inputLayout.getEditText().requestFocus();
    }
    @Override
    public void onClick(View v) {
        // The name and ID card rows open separate screens with startActivity, so they return
        // nothing through onActivityResult; the date and sex rows open in-place pickers that write
        // straight into their labels.
        switch (v.getId()){
            case R.id.activityMeMessageName:
                Intent mIntent = new Intent();
                mIntent.setClass(MeMessssageRealNameAuthenticationActivity.this,MeName2Activity.class);
                startActivity(mIntent);
                break;
            case R.id.activityMeMessageIDCard:
                Intent mIntent3 = new Intent();
                mIntent3.setClass(MeMessssageRealNameAuthenticationActivity.this,IDCardActivity.class);
                startActivity(mIntent3);
                break;
            case R.id.activityMeMessageDate:
                onYearMonthDayPicker();
                break;
            case R.id.activityMeMessageSex:
                onConstellationSex();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code, so each branch runs for whichever
        // started screen finishes with that code; the 111 branch relies on UrlActivity finishing
        // with result code 111.
        switch (resultCode){
            case ContantsValues.MEMESSAGE_MENAME:
                if (data != null) {
                    meMessageMeName = data.getStringExtra("MEMESSAGE_MENAME");
                    activityMeMessageNameLabel.setText(meMessageMeName);
                }
                break;
            case 111:
                if (data != null) {
                    // A returned "y" together with isauth "2" opens the ID photo upload and closes
                    // this screen without saving; any other outcome, including a null data intent,
                    // falls through to registered() with the returned or unchanged YANZHENG.
                    YANZHENG = data.getStringExtra("YANZHENG");
                    if ("y".equals(YANZHENG) && "2".equals(mUserMessage.getData().getIsauth())){
                        Intent mIntent = new Intent();
                        mIntent.setClass(MeMessssageRealNameAuthenticationActivity.this,UpdateIDCardPicActivity.class);
                        startActivity(mIntent);
                        finish();
                        break;
                    }
                }
                registered();
                break;
            default:
                break;
        }
    }
    private void getMessage() {
        // The empty default applies when no id was ever stored; only the explicit not-logged-in
        // sentinel redirects to login, so an empty id is still posted.
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }
        //系统当前时间
        Date d = new Date();
        // One Date is formatted for both parameters, so the time value and the token are built
        // from the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.sample-app.example/api/v1/member/getone")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Ends the refresh animation before parsing, so it stops whether the reply
                        // reports success or an error.
                        refreshLayout.refreshComplete();
                        Gson gson = new Gson();
                        mUserMessage = gson.fromJson(response.body(), UserMessage.class);
                        // Error 0 means the data can be shown; any other code shows the reply's
                        // msg as a toast, and code 9 additionally clears the stored login first.
                        if (mUserMessage.getError() == 0) {
                            if (mUserMessage != null && mUserMessage.getData() != null) {
                                Name.setText(mUserMessage.getData().getTruename());
                                IdCard.setText(mUserMessage.getData().getIdnumber());
                                activityMeMessageNameLabel.setText(mUserMessage.getData().getTruename());
                                activityMeMessageIDCardLabel.setText(mUserMessage.getData().getIdnumber());
                                activityMeMessageNationLabel.setText(mUserMessage.getData().getNation());
                                activityMeMessageDateLabel.setText(mUserMessage.getData().getBirthday());
                                activityMeMessageSexLabel.setText(mUserMessage.getData().getSex());
                                activityMeMessageLabel.setText(mUserMessage.getData().getIdcard_address());
                                meMessageMeName = mUserMessage.getData().getTruename();
                                // btn is shown only while status equals the unverified string;
                                // INVISIBLE keeps the button's space in the layout but hides it
                                // and stops it taking taps.
                                if (mUserMessage.getData() != null && "未认证".equals(mUserMessage.getData().getStatus())){
                                    btn.setVisibility(View.VISIBLE);
                                }else {
                                    btn.setVisibility(View.INVISIBLE);
                                }

                                // An empty sex string maps to "f" and any non-empty one to "m";
                                // this seeds sex and date, the same fields the two pickers later
                                // write.
                                if ("".equals(mUserMessage.getData().getSex())) {
                                    sex = "f";
                                } else {
                                    sex = "m";
                                }
                                date = mUserMessage.getData().getBirthday();
                            }
                        } else {
                            // 9 marks a lost login: the sentinel is written with commit(), so it
                            // is stored before goLogin(), and the next getMessage() or
                            // registered() call redirects instead of posting.
                            if (mUserMessage.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(MeMessssageRealNameAuthenticationActivity.this, mUserMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure reissues the whole request with a new timestamp and
                        // token, and the call repeats on each further network failure.
                        getMessage();
                    }
                });
    }
    // 性别
    private String sex;
    /**
     * Opens a two-item wheel; picking index 0 stores "f" and index 1 stores "m" in sex, and the
     * picked item's text goes into the sex label.
     */
    public void onConstellationSex() {
        // Chooses the Chinese or English title by checking whether the device's display language
        // name contains the Chinese word for Chinese.
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        final SinglePicker<String> picker = new SinglePicker<>(this,
                new String[]{
                        "男", "女"
                });
        picker.setCanLoop(true);//不禁用循环
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(chinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        // The divider ratio is one eighth, 0.125, computed in double and cast to the float the
        // config takes.
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (index ==0){
                    sex = "f";
                }else if (1 == index){
                    sex="m";
                }
                activityMeMessageSexLabel.setText(item);
            }
        });
        picker.show();

    }

    //生日
    String date;
    /**
     * Opens a year-month-day wheel bounded from 1900-01-01 to the current date and writes the
     * chosen date, as hyphen-joined text, into date and its label.
     */
    public void onYearMonthDayPicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0 for January; a 0 is raised to 1 here, and any other value
        // is used unchanged as both the range-end month and the initially selected month.
        if (month == 0) {
            month = 1;
        }
        int dates = c.get(Calendar.DAY_OF_MONTH);
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始时间
        picker.setRangeEnd(year, month, dates);//结束时间
        picker.setSelectedItem(year, month, dates);
        picker.setWeightEnable(true);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text comes from the picker's own selected month and day getters rather than
                // the callback's month and day arguments, in year-month-day order joined by
                // hyphens.
                date = year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay();
                activityMeMessageDateLabel.setText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                activityMeMessageDateLabel.setText(date);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Wheeling the year updates the title, date and label together; the month and day
                // wheels only change the title, so date picks up their values on the next year
                // wheel or on confirm.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                date = year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay();
                activityMeMessageDateLabel.setText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                activityMeMessageDateLabel.setText(date);
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();

    }

    /**
     * Posts the trimmed Name and IdCard inputs with the current YANZHENG as isauth; on success it
     * shows a toast, waits one second on a worker thread, then finishes with result code
     * MEMESSAGE_Authentication.
     */
    private void registered() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if(mid.equals("未登录")){
            goLogin();
            return;
        }
        //系统当前时间
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Trims each label's text in place; none of these labels are sent, since the request
        // carries only isauth, idnumber and truename besides the login and token fields.
        activityMeMessageNameLabel.setText(activityMeMessageNameLabel.getText().toString().trim());
        activityMeMessageIDCardLabel.setText(activityMeMessageIDCardLabel.getText().toString().trim());
        activityMeMessageNationLabel.setText(activityMeMessageNationLabel.getText().toString().trim());
        activityMeMessageDateLabel.setText(activityMeMessageDateLabel.getText().toString().trim());
        activityMeMessageSexLabel.setText(activityMeMessageSexLabel.getText().toString().trim());
        activityMeMessageLabel.setText(activityMeMessageLabel.getText().toString().trim());
        OkGo.<String>post("https://api.sample-app.example/api/v1.2/member/saveinfo")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("isauth", YANZHENG )
                .params("idnumber", IdCard.getText().toString().trim())
                .params("truename", Name.getText().toString().trim())
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(MeMessssageRealNameAuthenticationActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                            // The one-second wait runs on its own thread, so the success toast
                            // stays visible before the screen closes without the UI thread being
                            // blocked.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Intent mIntent = new Intent();
                                    // The bundle is empty, so the caller learns the outcome only
                                    // from the result code.
                                    Bundle bundle = new Bundle();
                                    mIntent.putExtras(bundle);
                                    setResult(ContantsValues.MEMESSAGE_Authentication, mIntent);
                                    finish();
                                }
                            }
                            ).start();
                        } else {
                            // Handles error 9 as getMessage() does: the stored id becomes the
                            // sentinel, it is committed, the login screen opens, and the reply's
                            // msg is then shown.
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }
                            Toast.makeText(MeMessssageRealNameAuthenticationActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // Unlike getMessage(), this override does not call the superclass netErr()
                        // and only resubmits, which rebuilds the time and token from a new Date.
                        registered();
                    }
                });
    }

}
