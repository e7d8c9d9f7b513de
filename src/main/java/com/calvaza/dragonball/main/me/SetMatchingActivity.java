/*
 * Shows the current user's application for one match. Each time the screen resumes, it posts the
 * "matchid" intent extra and the stored member id to the server and caches the parsed response in
 * mSetMatchData. The status of the first member entry drives the labels and the bottom button. The
 * button's click reads the same cached response to open ChatActivity, stop the application, open
 * PlayDetailActivity or show a toast. HomeAdapter lists every member of that response by reading
 * mSetMatchData directly, so it is rebuilt after each successful load.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.DividerItemDecoration;
import com.calvaza.dragonball.main.firstpage.activity.PlayDetailActivity;
import com.calvaza.dragonball.model.me.SetMatchData;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetMatchingActivity extends BaseActivity {
    private HomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView activitySetMatchingOut;
    private TextView activitySetMatching;
    private TextView activitySetMatchingTime;
    private TextView activitySetMatchingNum;
    private Button activitySetMatchingBtn;
    private SharedPreferences mSharedPreferences;
    /**
     * Latest parsed response, including ones with a non-zero error. It stays null until the first
     * response arrives, so the button ignores taps before then.
     */
    private SetMatchData mSetMatchData;
    /**
     * Match id from the launching intent, sent with both requests; getStringExtra gives null if
     * the extra is absent.
     */
    private String matchid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_matching);
        mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);

        initView();
        // initData must follow initView because it attaches the layout manager and listeners to
        // the views found there.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the status reloads every time the screen
        // returns to the foreground, for example after coming back from ChatActivity.
        getData();
    }

    private void initView() {
        activitySetMatchingOut = (TextView) findViewById(R.id.activitySetMatchingOut);
        activitySetMatching = (TextView) findViewById(R.id.activitySetMatching);
        activitySetMatchingTime = (TextView) findViewById(R.id.activitySetMatchingTime);
        activitySetMatchingNum = (TextView) findViewById(R.id.activitySetMatchingNum);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        activitySetMatchingBtn = (Button) findViewById(R.id.activitySetMatchingBtn);
    }

    private void initData() {
        matchid = getIntent().getStringExtra("matchid");
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL_LIST));
        activitySetMatchingOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        activitySetMatchingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any response arrives, or after a response without data, do nothing.
                if (mSetMatchData == null || mSetMatchData.getData() == null) {
                    return;
                }
                // The status comes from the first member entry only. "匹配成功" opens ChatActivity
                // with chatType 2 and the team id as userId, "匹配中" sends the stop request, "失败"
                // opens PlayDetailActivity for the cached match id and closes this screen, and
                // "已结束" only shows a toast. Any other status does nothing.
                if ("匹配成功".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                    Intent intent = new Intent(SetMatchingActivity.this, ChatActivity.class);
                    intent.putExtra("chatType",2);
                    intent.putExtra("userId",mSetMatchData.getData().getTeamid());
                    startActivity(intent);
                } else if ("匹配中".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                    getStopApplyMatch();
                } else if ("失败".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("FirstPageToPlayDetailActivity", mSetMatchData.getData().getMatchid());
                    mIntent.setClass(SetMatchingActivity.this, PlayDetailActivity.class);
                    startActivity(mIntent);
                    // Finishing removes this screen from the back stack, so leaving
                    // PlayDetailActivity does not return here.
                    finish();
                } else if ("已结束".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                    Toast.makeText(SetMatchingActivity.this, "小伙，看你骨骼惊奇，期待下一版本吧！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server to withdraw the user's application for matchid. The result is only toasted;
     * the displayed status is not reloaded until the next onResume.
     */
    private void getStopApplyMatch() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://test.teamplay.example/api/v1/member/stopapplymatch")
                .tag(this)
                .params("mid", mid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("matchid", matchid)
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Success mSuccess = gson.fromJson(response.body(), Success.class);
                        // Zero and positive error codes both toast the server message; a negative
                        // code shows nothing.
                        if (mSuccess.getError() == 0) {
                            Toast.makeText(SetMatchingActivity.this, mSuccess.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        } else if (mSuccess.getError() > 0) {
                            Toast.makeText(SetMatchingActivity.this, mSuccess.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // When the callback's netErr hook fires, the same request is issued again
                        // with the same parameters, with no limit on attempts.
                        getStopApplyMatch();
                    }
                });
    }

    /**
     * Loads the user's application info for matchid and redraws the labels, button and member list
     * from it.
     */
    private void getData() {
        String mid = mSharedPreferences.getString("LZSNMID", "");
        Date date = new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://test.teamplay.example/api/v1/member/listapplyinfo")
                .tag(this)
                .params("mid", mid)
                .params("deviceid", DeviceIDUtils.getDeviceId(this))
                .params("matchid", matchid)
                .execute(new MyStringCallBack(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Assigned before the error check, so the button handler also sees a
                        // failed response; that response's data then decides whether a tap does
                        // anything.
                        mSetMatchData = gson.fromJson(response.body(), SetMatchData.class);
                        if (mSetMatchData.getError() == 0) {
                            // All four status branches read member index 0, the same entry the
                            // button handler tests.
                            activitySetMatching.setText(mSetMatchData.getData().getMember().get(0).getStatus());
                            activitySetMatchingTime.setText(mSetMatchData.getData().getEndtime());
                            activitySetMatchingNum.setText(mSetMatchData.getData().getSn());
                            // Each status gives the button the color and label that match the
                            // action its click handler takes for that status; only the success
                            // state shows activitySetMatchingOut.
                            if ("匹配成功".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                                activitySetMatchingOut.setVisibility(View.VISIBLE);
                                activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
                                activitySetMatchingBtn.setText("进群沟通");
                                activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                            } else if ("匹配中".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                                activitySetMatchingOut.setVisibility(View.INVISIBLE);
                                activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBging));
                                activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                                activitySetMatchingBtn.setText("终止比赛并退出");
                            } else if ("失败".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                                activitySetMatchingOut.setVisibility(View.INVISIBLE);
                                activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgSuccess));
                                activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabelNormal));
                                activitySetMatchingBtn.setText("重新组队");
                            } else if ("已结束".equals(mSetMatchData.getData().getMember().get(0).getStatus())) {
                                activitySetMatchingOut.setVisibility(View.INVISIBLE);
                                activitySetMatchingBtn.setBackgroundColor(getResources().getColor(R.color.matchPiPeiBtnBgEnd));
                                activitySetMatchingBtn.setTextColor(getResources().getColor(R.color.matchPiPeiBtnBgEndLabel));
                                activitySetMatchingBtn.setText("查看战况");
                            }
                            //设置Adapter
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            //设置Item点击监听Item的点击事件是在HomeAdapter中设置的
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        } else if (mSetMatchData.getError() > 0) {
                            // A positive error code only toasts the message and leaves the
                            // previous labels and list in place.
                            Toast.makeText(SetMatchingActivity.this, mSetMatchData.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Repeats the load whenever netErr fires; each retry builds a fresh
                        // callback.
                        getData();
                    }
                });
    }

    /**
     * Binds rows straight from the activity's mSetMatchData, so it must be created only after a
     * response with data has been stored, as getData does.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            // Must be set before rows are bound; rows bound while this listener is null get no
            // click handlers.
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        //自定义一个ViewHolder继承自RecyclerView的ViewHolder
        //返回列表中每一位的view容器
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView activitySetMatchIcon;
            TextView activitySetMatchLabel;
            TextView activitySetMatchLabelLeader;
            TextView activitySetMatchLabelPos;

            public MyViewHolder(View view) {
                super(view);
                activitySetMatchIcon = (ImageView) view.findViewById(R.id.activitySetMatchIcon);
                activitySetMatchLabel = (TextView) view.findViewById(R.id.activitySetMatchLabel);
                activitySetMatchLabelLeader = (TextView) view.findViewById(R.id.activitySetMatchLabelLeader);
                activitySetMatchLabelPos = (TextView) view.findViewById(R.id.activitySetMatchLabelPos);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // only so the row's layout params resolve.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    SetMatchingActivity.this).inflate(R.layout.item_set_match, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Leader rows get "（队长）" after the name, so a member "abc" with isleader "y" shows as
            // "abc（队长）". Any other isleader value, including null, shows the plain name and hides
            // the leader label.
            String leader = "";
            if ("y".equals(mSetMatchData.getData().getMember().get(position).getIsleader())) {
                leader = "（队长）";
                holder.activitySetMatchLabelLeader.setVisibility(View.VISIBLE);
            } else {
                holder.activitySetMatchLabelLeader.setVisibility(View.INVISIBLE);
            }
            holder.activitySetMatchLabel.setText(mSetMatchData.getData().getMember().get(position).getName() + leader);
            ImageUtils.disPlayImage(holder.activitySetMatchIcon, mSetMatchData.getData().getMember().get(position).getIcon(), 60, 60);
            // The leader label's text is set on every row, but it is visible only on the leader's
            // row.
            holder.activitySetMatchLabelLeader.setText(mSetMatchData.getData().getMember().get(position).getPosition());
            // Joins getPosition and getPositiont with a slash, so "A" and "B" give "A/B"; a null
            // value prints as "null".
            holder.activitySetMatchLabelPos.setText(
                    mSetMatchData.getData().getMember().get(position).getPosition() + "/"
                            + mSetMatchData.getData().getMember().get(position).getPositiont());
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // a recycled holder reports the row it currently shows.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }

        //返回item的数量
        @Override
        public int getItemCount() {
            // The row count is the member list size of the cached response. It is only asked for
            // once an adapter exists, and getData creates one only after a response with error 0.
            return mSetMatchData.getData().getMember().size();
        }
    }

    //点击事件的接口
    public interface OnItemClickLitener {
        /**
         * Implemented by the anonymous listener in getData; position is the holder's layout
         * position at the moment of the click.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
