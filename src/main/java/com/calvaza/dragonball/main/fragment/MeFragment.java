/*
 * Shows the member's profile and counters, and sends taps on its rows to other screens.
 * onCreateView inflates and binds the views, and lazyLoad loads the LZSN preferences and attaches
 * the click handlers. onHiddenChanged(false) calls registered, which posts to the infodata
 * endpoint and fills the views from the parsed InfoData. mInfoData, mid and the single intent
 * field are shared across methods: the avatar, sign-in and balance taps do nothing until an
 * infodata reply has set mInfoData, and logAdd sends the mid that registered last read. Both
 * requests are tagged with the fragment so onDestroy can cancel them.
 */
package com.calvaza.dragonball.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.me.activity.DragonBallActivity;
import com.calvaza.dragonball.main.me.activity.MatchActivity;
import com.calvaza.dragonball.main.me.activity.MeCollectionActivity;
import com.calvaza.dragonball.main.me.activity.MeMessageActivity;
import com.calvaza.dragonball.main.me.activity.NewMessage2Activity;
import com.calvaza.dragonball.main.me.activity.OrderActivity;
import com.calvaza.dragonball.main.me.activity.SettingActivity;
import com.calvaza.dragonball.main.me.dialog.SignInDialog;
import com.calvaza.dragonball.model.me.InfoData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.hyphenate.cache.UserCacheManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MeFragment extends LazyFragment implements View.OnClickListener {

    private LinearLayout DragonBall;
    private LinearLayout Order;
    private LinearLayout Note;
    private LinearLayout fragMePersonal;
    private LinearLayout fragMeBs;
    private LinearLayout fragMeSc;
    private LinearLayout fragMeSet;
    private CircleImageView frag_me_iv;
    private CusFntTextView frag_me_name;
    private CusFntTextView frag_me_status;
    private CusFntTextView footballsts;
    private CusFntTextView balance;
    private CusFntTextView order;
    private CusFntTextView apply;
    private CusFntTextView qiandao;
    private CusFntTextView matchcollect;
    private CusFntTextView msg;
    private SharedPreferences mSharedPreferences;
    /**
     * One Intent reused for every launch; setClass replaces the target, but extras put on it, such
     * as num for DragonBallActivity, stay on it for later launches.
     */
    private Intent intent;
    /**
     * Member id read from LZSNMID by registered; logAdd is only reachable after a registered
     * reply, so it sends the value registered stored.
     */
    private String mid;
    /**
     * Parsed body of the last infodata reply, null until the first one; it is replaced on every
     * reply, error replies included.
     */
    InfoData mInfoData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_me, container, false);
        initView(view);
        // Set only after initView, so the flag is never true while the widget fields are still
        // unbound.
        isViewCreated = true;
        return view;
    }


    private void initView(View view) {
        DragonBall = (LinearLayout) view.findViewById(R.id.DragonBall);
        Order = (LinearLayout) view.findViewById(R.id.Order);
        Note = (LinearLayout) view.findViewById(R.id.Note);
        fragMePersonal = (LinearLayout) view.findViewById(R.id.fragMePersonal);
        fragMeBs = (LinearLayout) view.findViewById(R.id.fragMeBs);
        fragMeSc = (LinearLayout) view.findViewById(R.id.fragMeSc);
        fragMeSet = (LinearLayout) view.findViewById(R.id.fragMeSet);
        frag_me_iv = (CircleImageView) view.findViewById(R.id.frag_me_iv);//图标
        frag_me_name = (CusFntTextView) view.findViewById(R.id.frag_me_name);//名字
        frag_me_status = (CusFntTextView) view.findViewById(R.id.frag_me_status);//状态
        footballsts = (CusFntTextView) view.findViewById(R.id.footballsts);//足球术
        balance = (CusFntTextView) view.findViewById(R.id.balance);//龙珠
        order = (CusFntTextView) view.findViewById(R.id.order);//我订阅的
        apply = (CusFntTextView) view.findViewById(R.id.apply);//报名
        qiandao = (CusFntTextView) view.findViewById(R.id.qiandao);//签到
        matchcollect = (CusFntTextView) view.findViewById(R.id.matchcollect);//赛事收藏
        msg = (CusFntTextView) view.findViewById(R.id.msg);//未认证提示

    }


    @Override
    protected void lazyLoad() {
        // Must be loaded before registered runs, because registered reads LZSNMID through this
        // field.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        Log.i("fragmentinit", "MeFragment");
        intent = new Intent();
        Order.setOnClickListener(this);
        Note.setOnClickListener(this);
        qiandao.setOnClickListener(this);
        DragonBall.setOnClickListener(this);
        fragMePersonal.setOnClickListener(this);
        fragMeBs.setOnClickListener(this);
        fragMeSc.setOnClickListener(this);
        // Settings gets its own listener here, so its taps open SettingActivity without going
        // through onClick.
        fragMeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        frag_me_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_me_iv:
                if (mInfoData == null || mInfoData.getData() == null) break; // no profile yet
                ArrayList<String> list = new ArrayList<String>();
                list.add(mInfoData.getData().getIcon());
                // The list always holds exactly one entry, the icon URL, so the viewer opens on
                // the avatar at position 0.
                if (list.size() > 0) {
                    new ImageViewer.Builder<String>(getActivity(), list)
                            .setStartPosition(0)
                            .setBackgroundColorRes(R.color.item_gray)
                            .show();
                }
                break;
            case R.id.qiandao:
                //签到
                if (mInfoData == null || mInfoData.getData() == null) break; // no profile yet
                // An issign of y blocks a second request with a toast; any other value, null
                // included, posts the sign-in through logAdd.
                if ("y".equals(mInfoData.getData().getIssign())) {
                    Toast.makeText(getActivity(), "已签到，请勿重复签到", Toast.LENGTH_LONG).show();
                } else {
                    logAdd();
                }
                break;
            case R.id.fragMePersonal:
                // The Bundle is empty, so putExtras adds nothing to the shared intent.
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), MeMessageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.DragonBall:
                if (mInfoData == null || mInfoData.getData() == null) break; // no profile yet
                // The balance is turned into text and passed as the num extra.
                String num = mInfoData.getData().getBalance() + "";
                intent.putExtra("num", num);
                intent.setClass(getActivity(), DragonBallActivity.class);
                startActivity(intent);
                break;
            case R.id.Note:
                Bundle Notebundle = new Bundle();
                intent.setClass(getActivity(), NewMessage2Activity.class);
                intent.putExtras(Notebundle);
                startActivity(intent);
                break;
            case R.id.fragMeBs:
                intent.setClass(getActivity(), MatchActivity.class);
                startActivity(intent);
                break;
            case R.id.Order:
                Bundle Orderbundle = new Bundle();
                intent.setClass(getActivity(), OrderActivity.class);
                intent.putExtras(Orderbundle);
                startActivity(intent);
                break;
            case R.id.fragMeSc:
                intent.setClass(getActivity(), MeCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.fragMeSet:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //签到
    private void logAdd() {
        Date d = new Date();
        // The token is the MD5 of a fixed prefix, the timestamp with its first four characters
        // (the yyyy part) removed, and mid. For example, a time in yyyyMMddHHmmss form contributes
        // only its MMddHHmmss part. Both format calls use the same Date d, so the time param
        // matches the token.
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v1/member/balancelogadd")
                .tag(this)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdfs.format(d).substring(4) + mid))
                .params("time", sdfs.format(d))
                .params("deviceid",DeviceIDUtils.getDeviceId(getActivity()))
                .params("mid", mid)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Error 0 means the sign-in was accepted: a dialog opens and registered
                        // fetches the profile again, so the counters and the sign-in button show
                        // the new state.
                        if (mSuccess.getError() == 0) {
                            SignInDialog mSignInDialog = new SignInDialog();
                            mSignInDialog.show(getActivity().getFragmentManager(), "mSignInDialog");
                            registered();
                        } else {
                            Toast.makeText(getActivity(), mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        // After the base handling, each network failure sends the sign-in again
                        // with a fresh timestamp.
                        super.netErr();
                        logAdd();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads the profile; hiding the fragment does nothing.
        if (!hidden) {
            registered();
        }
    }

    private void registered() {
        // Defaults to an empty string when the key is missing; error 9 in the reply below stores
        // the marker string that is compared next.
        mid = mSharedPreferences.getString("LZSNMID", "");
        // goLogin is called for the marker, and execution still continues to the request below.
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.app.example/api/v2/member/infodata")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdfs.format(d).substring(4) + mid))
                .params("time", sdfs.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Assigned before the error check, so on error replies the onClick guards
                        // see whatever data the reply held.
                        mInfoData = gson.fromJson(response.body(), InfoData.class);
                        if (mInfoData.getError() == 0) {
                            // The avatar is drawn twice into the same view: first through
                            // ImageUtils at 60x60, then by Glide with a default-avatar
                            // placeholder.
                            ImageUtils.disPlayImage(frag_me_iv, mInfoData.getData().getIcon(), 60, 60);
                            // Saves a fixed system notification entry, then the member's name and
                            // icon under the key m plus the member id.
                            UserCacheManager.save("notification", "系统通知", "http://icons.example/public/xitongxinnx.png");
                            UserCacheManager.save("m"+mInfoData.getData().getMid(), mInfoData.getData().getName(), mInfoData.getData().getIcon());
                            Glide.with(getActivity()).load(mInfoData.getData().getIcon()).placeholder(R.drawable.em_default_avatar).into(frag_me_iv);
                            frag_me_name.setText(mInfoData.getData().getName());
                            frag_me_status.setText(mInfoData.getData().getStatus());
                            // footballsts is shown as a percentage: a value of 75 displays as 75%.
                            footballsts.setText(mInfoData.getData().getFootballsts() + "%");
                            balance.setText(mInfoData.getData().getBalance() + "");
                            order.setText(mInfoData.getData().getOrder() + "");
                            apply.setText(mInfoData.getData().getApply() + "");
                            matchcollect.setText(mInfoData.getData().getMatchcollect() + "");
                            // The signed state restyles the sign-in button with a different
                            // drawable and text color.
                            if ("y".equals(mInfoData.getData().getIssign())) {
                                qiandao.setText("已签到");
                                qiandao.setBackground(getResources().getDrawable(R.drawable.btn_shape_tour8));
                                qiandao.setTextColor(getResources().getColor(R.color.umeng_black));
                            }
                            // The hint view stays in the layout either way; INVISIBLE keeps its
                            // space when the status is anything but unverified.
                            if ("未认证".equals(mInfoData.getData().getStatus())) {
                                msg.setVisibility(View.VISIBLE);
                            } else {
                                msg.setVisibility(View.INVISIBLE);
                            }
                        }else if (9==mInfoData.getError()){
                            if (getActivity() != null) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                            }
                        }   else {
                            // Any other error shows the server's message.
                            Toast.makeText(getActivity(), mInfoData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure reruns registered, which reads mid again and builds a
                        // new token.
                        registered();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, meaning both the infodata and the
        // sign-in calls.
        OkGo.getInstance().cancelTag(this);
    }
}
