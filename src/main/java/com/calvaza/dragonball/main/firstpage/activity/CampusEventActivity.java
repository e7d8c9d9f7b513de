/*
 * Lists campus events. A pull-to-refresh request posts the stored member id with a time-based MD5
 * token, parses the reply into mGameSchoolBean and redraws the list. The "LZSN" preference file is
 * shared state: its LZSNMID entry supplies the member id, and an error 9 reply overwrites it with
 * the marker "未登录", which the next request checks before calling goLogin. HomeAdapter reads
 * mGameSchoolBean on every count and bind, scales each image to the screen width, and passes taps
 * to a listener that opens CampusEventDetailActivity with the event's gameid.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.App;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.ToolBarBaseActivity;
import com.calvaza.dragonball.model.firstpage.GameSchoolBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CampusEventActivity extends ToolBarBaseActivity {

    private RecyclerView mRecyclerView;
    RefreshLayout refreshLayout;
    private HomeAdapter mAdapter;
    private SharedPreferences mSharedPreferences;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_campus_event, "校园赛事");

    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {

        mSharedPreferences = getSharedPreferences("LZSN",Context.MODE_PRIVATE);//实例化SharedPreferences对象

        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Posting with zero delay runs the refresh on a later pass of the main-thread
                    // queue; refreshComplete is called here before schoolDetail and again when a
                    // reply is parsed.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                       schoolDetail();
                        }
                    }, 0);
                }
            });
        }

        DragonRefreshHeader refreshHeader = new DragonRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        // The adapter is attached after autoRefresh; its reads go through mGameSchoolBean, which
        // stays empty until the first reply replaces it.
        refreshLayout.autoRefresh();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

        mAdapter.setOnItemClickLitener(new OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Concatenating with "" turns gameid into a String for the extra, e.g. 42 becomes
                // "42".
                String gameid = mGameSchoolBean.getData().get(position).getGameid() + "";
                Intent intent = new Intent();
                intent.putExtra("gameid", gameid);
                intent.setClass(CampusEventActivity.this, CampusEventDetailActivity.class);
                CampusEventActivity.this.startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position)
            {

            }
        });
    }




    /**
     * Starts empty so the adapter can count rows before the first reply; every parsed reply
     * replaces it whole.
     */
    GameSchoolBean mGameSchoolBean = new GameSchoolBean();

    private void schoolDetail() {
        // A missing LZSNMID reads as an empty string, and only the exact "未登录" marker triggers
        // goLogin; the request below is sent in either case.
        String mid = mSharedPreferences.getString("LZSNMID","");
        if(mid.equals("未登录")){
            goLogin();
        }
        Date d = new Date();
        // The pattern yields a 14-digit timestamp, and format is called twice on the same Date d,
        // so the token and the time parameter always use the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        OkGo.<String>post("https://api.sportsclub.example/api/v2/gameschool")
                        .tag(this)
                        .params("mid", mid)
                        .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                        .params("time", sdf.format(d))
                        .params("deviceid", DeviceIDUtils.getDeviceId(this))
                        .params("type", "s")
                        .execute(new MyStringCallBack(this) {
            @Override
            public void onSuccess(Response<String> response) {

                Gson gson = new Gson();
                mGameSchoolBean = gson.fromJson(response.body(), GameSchoolBean.class);
refreshLayout.refreshComplete();
                if(mGameSchoolBean.getError()==0){
                    mAdapter.notifyDataSetChanged();
                }else {
                    // Error 9 rewrites LZSNMID to "未登录", so the next schoolDetail call goes to
                    // goLogin; commit writes the change synchronously.
                    if(mGameSchoolBean.getError()==9){
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("LZSNMID","未登录");
                        editor.commit();
                    }
                    // Every nonzero error, including 9, still shows the server message.
                    Toast.makeText(CampusEventActivity.this,mGameSchoolBean.getMsg(),Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);


            }


            @Override
            public void netErr() {
                // This override does not call super.netErr and repeats the whole request, which
                // rebuilds the time and token.
                schoolDetail();
            }
        });

    }


    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
    {

        class MyViewHolder extends RecyclerView.ViewHolder {


            CusFntTextView campusEventName;
            CusFntTextView campusEventLabel;
            ImageView campusEventImg;
            public MyViewHolder(View view)
            {
                super(view);
                campusEventName =view.findViewById(R.id.campusEventName);
                campusEventLabel =  view.findViewById(R.id.campusEventLabel);
                campusEventImg =  view.findViewById(R.id.campusEventImg);



            }
        }

        @Override
        public int getItemCount()
        {

            // Null data counts as zero rows.
            if (mGameSchoolBean.getData() == null){
                return 0;
            }
            return mGameSchoolBean.getData().size();

        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(CampusEventActivity.this).inflate(R.layout.item_campus_event, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            holder.campusEventName.setText(mGameSchoolBean.getData().get(position).getName());
            holder.campusEventLabel.setText(mGameSchoolBean.getData().get(position).getInfo());

            Glide.with(CampusEventActivity.this).load(mGameSchoolBean.getData().get(position).getImg()).placeholder(R.drawable.em_default_avatar).into(holder.campusEventImg);
            ViewGroup.LayoutParams params = holder.campusEventImg.getLayoutParams();
            // The image fills the screen width with a height of 0.55 times that width, e.g. a
            // 1080-pixel-wide screen gives 1080 by 594; the int cast drops any fraction.
            params.height = (int) (App.getInstance().getMyScreenWidth() * 0.55);
            params.width = App.getInstance().getMyScreenWidth();
            // setLayoutParams is called with the changed params object so the view lays itself out
            // again at the new size.
            holder.campusEventImg.setLayoutParams(params);

            // Listeners are attached here because initData sets one right after creating the
            // adapter; taps report the holder's current layout position.
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed; the listener set in
                        // initData does nothing on a long press.
                        return false;
                    }
                });
            }

        }

    }

    /**
     * item点击接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Receives the tapped row view and its layout position at the time of the tap.
         */
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }



}
