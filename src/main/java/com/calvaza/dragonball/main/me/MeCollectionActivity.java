/*
 * Lists the member's collected matches in a ListView whose rows carry a swipe menu. Each onResume
 * shows a loading dialog and posts the member id and the device id to the getcollectlist request.
 * The parsed MeCollectionData both fills the adapter and backs the delete action. Tapping a row's
 * btnUnRead button closes its swipe menu, sends a delcollect request for that row's match id, and
 * removes the row locally straight away, without waiting for the server's reply.
 */
package com.calvaza.dragonball.main.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class MeCollectionActivity extends BaseActivity {


    private static final String TAG = "zxt";
    private ListView mLv;
    private List<SwipeBean> mDatas;
    private ImageView activityMeCollectionBack;
    /**
     * Holds the latest reply. Its data list is given to the adapter as is, so removing an item
     * from that list is how a row disappears from the screen.
     */
    private MeCollectionData mMeCollectionData;
    private SharedPreferences mSharedPreferences;
    private LinearLayout collectionEmpty;
    private boolean progressShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collection);
        /**
         * 获取SharedPreferences对象
         */
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        // The list view is looked up by the id test.
        mLv = (ListView) findViewById(R.id.test);
        activityMeCollectionBack = (ImageView) findViewById(R.id.activityMeCollectionBack);
        collectionEmpty = (LinearLayout) findViewById(R.id.collectionEmpty);
        initData();
    }


    private void initData() {
        // The back icon simply closes the screen.
        activityMeCollectionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, which also performs the first load.
        getData();
    }

    /**
     * getdata
     */
    private void getData() {
        Dialog mDialog = CustomProgressDialog.createLoadingDialog(MeCollectionActivity.this, "");
        // The dialog can be cancelled with the back key, but that only hides the spinner; nothing
        // here stops the request.
        mDialog.setCancelable(true);
        mDialog.show();
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://test.sportsclub.example/api/v1/member/getcollectlist")
                .tag(this)
                .params("mid", mid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed before the body is parsed, so any successful
                        // reply closes it.
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        mMeCollectionData = gson.fromJson(response.body(), MeCollectionData.class);
                        // Any error other than 0 shows the server's message and leaves the current
                        // list as it is.
                        if (mMeCollectionData.getError() == 0) {
                            //假如服务器返回给我的数据为空。
                            if(mMeCollectionData.getData().size()==0){
                                collectionEmpty.setVisibility(View.VISIBLE);
                            }else{
                                collectionEmpty.setVisibility(View.GONE);
                            }
                            // A new CommonAdapter is built over the reply's own data list on each
                            // load; convert binds each row's title and creation time.
                            mLv.setAdapter(new CommonAdapter<SwipeBean>(MeCollectionActivity.this, mMeCollectionData.getData(), R.layout.item_cst_swipe) {
                                @Override
                                public void convert(ViewHolder holder, SwipeBean swipeBean, final int position) {
                                    holder.setText(R.id.content, swipeBean.getTitle());
                                    holder.setText(R.id.time, swipeBean.getCreattime());
                                    holder.setOnClickListener(R.id.btnUnRead, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The toast shows the row index, so deleting the third
                                            // row shows 删除:2.
                                            Toast.makeText(MeCollectionActivity.this, "删除:" + position, Toast.LENGTH_SHORT).show();
                                            ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                                            // The match id is read before the remove, because
                                            // removing first would shift the next item into this
                                            // index.
                                            getDelcollect("" + mMeCollectionData.getData().get(position).getMatchid());
                                            mMeCollectionData.getData().remove(position);
                                            // Because this runs inside the adapter,
                                            // notifyDataSetChanged redraws the shortened list. The
                                            // empty view is not checked again here, so it changes
                                            // only on the next load.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        } else {
                            Toast.makeText(MeCollectionActivity.this, mMeCollectionData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog is also closed when the request fails.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * deleteData
     */
    private void getDelcollect(String matchid) {
        Dialog mDialog = CustomProgressDialog.createLoadingDialog(MeCollectionActivity.this, "");
        // Unlike the list load, this dialog cannot be dismissed by the user while the delete is in
        // flight.
        mDialog.setCancelable(false);
        mDialog.show();
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Intent intent = getIntent();
        OkGo.<String>post("https://test.sportsclub.example/api/v1/member/delcollect")
                .tag(this)
                .params("mid", mid)
                .params("matchid", matchid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Both results show the server's message. The row is already gone locally,
                        // whichever way the server answers.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(MeCollectionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MeCollectionActivity.this, mSuccess.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mDialog.dismiss();
                    }
                });
    }
}
