/*
 * Shows the member's match sign-ups in a RecyclerView. Each onResume posts the stored member id
 * and the device id to the listapply request, and the JSON reply is parsed into mMyMatchData.
 * HomeAdapter reads that field directly for its item count and its rows, so a new adapter is
 * attached after every successful load. Tapping a row opens SetMatchingActivity with that row's
 * match id. On rows whose status is 匹配成功, tapping the status message opens a chat for the row's
 * team id.
 */
package com.calvaza.dragonball.main.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.me.MyMatchData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的：我的报名
 */

public class MatchActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the latest parsed reply. The success callback, the item click listener and HomeAdapter
     * all index its data list by position, so all three must see the same instance.
     */
    private MyMatchData mMyMatchData;
    private HomeAdapter mAdapter;
    private LinearLayout matchEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        // The LZSN preferences file holds the logged-in member id under LZSNMID; when the key is
        // absent, getListApply sends an empty string.
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume performs the first load, because onCreate never requests data, and
        // it also refreshes the list whenever the user comes back from a screen opened from here.
        getListApply();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) findViewById(R.id.matchEmpty);
    }

    private void initData() {
        // Only the layout manager is set here; the adapter is attached later, once a reply has
        // been parsed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getListApply() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Tagging the request with the activity groups it under that tag, so OkGo can cancel it by
        // tag.
        OkGo.<String>post("https://test.sportsclub.example/api/v1/member/listapply")
                .tag(this)
                .params("mid", mid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mMyMatchData = gson.fromJson(response.body(), MyMatchData.class);
                        // An error of 0 means success. A positive value shows the server's
                        // message, and a negative value matches neither branch, so the screen
                        // stays unchanged.
                        if (mMyMatchData.getError() == 0) {
                            //假如服务器返回给我的数据为空。
                            if (mMyMatchData.getData().size() == 0) {
                                // The empty view only overlays the list; an adapter is still
                                // attached below, and it simply reports zero items.
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                matchEmpty.setVisibility(View.GONE);
                            }
                            // A fresh adapter is built on each load. Its click listener is set
                            // right after, on the same thread, before the next layout pass binds
                            // rows; this order matters because onBindViewHolder wires row clicks
                            // only when a listener is present.
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Concatenating with "" turns the match id into a string
                                    // whatever its type, so an id of 42 is sent as "42".
                                    String matchid = "" + mMyMatchData.getData().get(position).getMatchid();
                                    Intent intent = new Intent();
                                    intent.putExtra("matchid", matchid);
                                    intent.setClass(MatchActivity.this, SetMatchingActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        } else if (mMyMatchData.getError() > 0) {
                            Toast.makeText(MatchActivity.this, mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Each netErr callback starts another getListApply request.
                        getListApply();
                    }
                });
    }


    /**
     * An inner, non-static class, so it can read the activity's mMyMatchData and resources
     * directly.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {


        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, because the RecyclerView attaches the row itself.
            HomeAdapter.MyViewHolder holder = new HomeAdapter.MyViewHolder(LayoutInflater.from(
                    MatchActivity.this).inflate(R.layout.me_match_item, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, final int position) {
            holder.meMatchName.setText(mMyMatchData.getData().get(position).getName());
            holder.meMatchStatus.setText(mMyMatchData.getData().get(position).getStatus());
            holder.meMatchTime.setText(mMyMatchData.getData().get(position).getStatusmsg());
            // Rows are recycled, so each branch sets the text color, the background and the click
            // listener. The else branch clears the background (resource 0) and the listener, so a
            // reused row does not keep an earlier success row's look or its chat link.
            if ("匹配成功".equals(mMyMatchData.getData().get(position).getStatus())) {
                holder.meMatchTime.setTextColor(getResources().getColor(R.color.emojicon_tab_nomal));
                holder.meMatchTime.setBackgroundColor(getResources().getColor(R.color.matchPiPeiMsgSuccess));
                holder.meMatchTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the chat screen for the team id of the row bound at this position.
                        Intent intent = new Intent(MatchActivity.this, ChatActivity.class);
                        //传递聊天信息（群聊）
                        intent.putExtra("chatType", 2);
                        intent.putExtra("userId", mMyMatchData.getData().get(position).getTeamid());
                        startActivity(intent);
                    }
                });
            } else {
                holder.meMatchTime.setTextColor(getResources().getColor(R.color.meB_text_light));
                holder.meMatchTime.setBackgroundResource(0);
                holder.meMatchTime.setOnClickListener(null);
            }
            // This chain colors meMatchStatus for the four known statuses. 匹配成功 appears again
            // because the check above styled meMatchTime, not meMatchStatus.
            if ("匹配中".equals(mMyMatchData.getData().get(position).getStatus())) {
                holder.meMatchStatus.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
            } else if ("匹配成功".equals(mMyMatchData.getData().get(position).getStatus())) {
                holder.meMatchStatus.setTextColor(getResources().getColor(R.color.matchPiPeiSuccess));
            } else if ("失败".equals(mMyMatchData.getData().get(position).getStatus())) {
                holder.meMatchStatus.setTextColor(getResources().getColor(R.color.matchPiPeiFail));
            } else if ("已结束".equals(mMyMatchData.getData().get(position).getStatus())) {
                holder.meMatchStatus.setTextColor(getResources().getColor(R.color.umeng_black));
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens instead of using the bound
                        // position, so the index matches where the row sits at that moment.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false reports the long click as not consumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // This is safe to call because the adapter is created only after mMyMatchData has been
            // parsed with error 0.
            return mMyMatchData.getData().size();
        }

        /**
         * Looks up the three row TextViews once per inflated row, so binding does not search the
         * view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView meMatchName;
            TextView meMatchStatus;
            TextView meMatchTime;

            public MyViewHolder(View view) {
                super(view);
                meMatchName = (TextView) view.findViewById(R.id.meMatchName);
                meMatchStatus = (TextView) view.findViewById(R.id.meMatchStatus);
                meMatchTime = (TextView) view.findViewById(R.id.meMatchTime);
            }
        }
    }

    /**
     * 接口_监听
     */
    public interface OnItemClickLitener {
        /**
         * Receives the row view and its layout position at the time of the click.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
