/*
 * Shows the member's saved matches in a list whose rows swipe to reveal a delete button, and
 * fetches the list from the server each time the screen resumes. getData shows a loading dialog,
 * posts the signed login fields, toggles the empty-state view and binds a CommonAdapter directly
 * over the response's data list. Tapping a row's delete button calls getDelcollect with that row's
 * match id and removes the row locally at once, without waiting for the reply. In both requests,
 * error 9 replaces the stored member id with the logged-out marker and opens login.
 */
package com.calvaza.dragonball.main.me.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.me.bean.SwipeBean;
import com.calvaza.dragonball.model.me.MeCollectionData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.widgets.CustomProgressDialog;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏
 */

public class MeCollectionActivity extends BaseActivity {

    private static final String TAG = "zxt";

    private List<SwipeBean> mDatas;

    private ListView mLv;

    /**
     * Holds the latest list response. The adapter and the delete handlers work on its data list
     * directly, so each successful getData replaces what they see.
     */
    private MeCollectionData mMeCollectionData;

    private SharedPreferences mSharedPreferences;
    private boolean progressShow;
    private ImageView activityMeCollectionBack;
    private LinearLayout collectionEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collection);
        mSharedPreferences = getSharedPreferences("LZSN", MODE_PRIVATE);
        mLv = (ListView) findViewById(R.id.test);
        activityMeCollectionBack = (ImageView) findViewById(R.id.activityMeCollectionBack);
        collectionEmpty = (LinearLayout) findViewById(R.id.collectionEmpty);
        // The list is not loaded here. onResume, which runs after onCreate, fetches it.
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        activityMeCollectionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 每次回到页面时刷新收藏列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to the screen. Each call shows its own loading
        // dialog and, on success, sets a new adapter.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        // Cancelable, so back can dismiss the dialog while the request still completes and fills
        // the list.
        mDialog.setCancelable(true);
        mDialog.show();
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // There is no return after opening login, so the request below is still posted with the
        // marker as mid.
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.ballapp.example/api/v2/member/getcollectlist")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mMeCollectionData = gson.fromJson(response.body(), MeCollectionData.class);
                        // Only error 0 rebuilds the list. Any other code leaves the previous
                        // adapter in place.
                        if (mMeCollectionData.getError() == 0) {
                            // The empty-state view is switched on every successful load. An empty
                            // list still gets an adapter.
                            if (mMeCollectionData.getData().size() == 0) {
                                collectionEmpty.setVisibility(View.VISIBLE);
                            } else {
                                collectionEmpty.setVisibility(View.GONE);
                            }
                            // The adapter wraps the same list object held by mMeCollectionData, so
                            // removing from that list changes what the adapter shows.
                            mLv.setAdapter(new CommonAdapter<SwipeBean>(MeCollectionActivity.this, mMeCollectionData.getData(), R.layout.item_cst_swipe) {

                                @Override
                                public void convert(final ViewHolder holder, final SwipeBean swipeBean, final int position) {
                                    holder.setText(R.id.content, swipeBean.getTitle());
                                    holder.setText(R.id.time, swipeBean.getCreattime());
                                    holder.setOnClickListener(R.id.btnUnRead, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                                            // position is the one bound in convert. The match id
                                            // is read before that row is removed. Because the row
                                            // is dropped immediately, a failed delete still hides
                                            // it until the next onResume refetches the list.
                                            getDelcollect(mMeCollectionData.getData().get(position).getMatchid() + "");
                                            mMeCollectionData.getData().remove(position);
                                            // This is the adapter's own notify. Each later row
                                            // moves up one position and is rebound with its new
                                            // index, so its delete handler uses the new position.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }

                            });
                        } else {
                            if (mMeCollectionData.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }

                            // Shown for every non-zero code, including 9 after login has opened.
                            Toast.makeText(MeCollectionActivity.this, mMeCollectionData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure only closes the dialog; the list keeps its previous contents.
                        mDialog.dismiss();
                    }
                });
    }

    private void getDelcollect(String matchid) {
        final Dialog mDialog = CustomProgressDialog.createLoadingDialog(this, "");
        // Unlike the list dialog this one cannot be cancelled, so it stays until the delete
        // request reports success or error.
        mDialog.setCancelable(false);
        mDialog.show();
        String mid = mSharedPreferences.getString("LZSNMID", "");
        if (mid.equals("未登录")) {
            goLogin();
        }
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        getIntent();
        // matchid is the id of the row just removed, converted to text by the caller.
        OkGo.<String>post("https://api.ballapp.example/api/v1/member/delcollect")
                .tag(this)
                .params("mid", mid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                .params("time", sdf.format(d))
                .params("matchid", matchid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // A successful delete only shows the server's message. The row was already
                        // removed locally before the request was sent.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(MeCollectionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (mSuccess.getError() == 9) {
                                SharedPreferences.Editor editor = mSharedPreferences.edit();
                                editor.putString("LZSNMID", "未登录");
                                editor.commit();
                                goLogin();
                            }

                            Toast.makeText(MeCollectionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure only the dialog closes. The row removed from the list is not
                        // restored.
                        mDialog.dismiss();
                    }
                });
    }
}
