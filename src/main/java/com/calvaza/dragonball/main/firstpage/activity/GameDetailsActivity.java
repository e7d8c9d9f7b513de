/*
 * Loads one match log from the getone endpoint and shows a header with both teams' icons, names
 * and status, plus a list pairing A-team and B-team members by row. onCreate attaches an empty
 * adapter and starts go(), a Handler loop advancing a BackgroundProgress bar; onResume then reads
 * the Matchlogid extra and posts it. A reply with error 0 fills the header, toggles the
 * empty-state view from the A-team size and swaps in a fresh adapter reading the shared
 * mMyMatchData; a positive error shows the server message, and a network failure repeats the
 * request.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.MatchLogGetOneData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.BackgroundProgress;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameDetailsActivity extends BaseActivity {

    private HomeAdapter mAdapter;
    /**
     * Stays an empty instance until the first response replaces it; an error reply may carry no data.
     */
    private MatchLogGetOneData mMyMatchData = new MatchLogGetOneData();
    private RecyclerView mRecyclerView;
    private LinearLayout matchEmpty;
    /**
     * Set in onResume from the intent before each request; getListApply reads this field rather
     * than taking a parameter.
     */
    private String Matchlogid;
    /**
     * Header icon for team A; the same A-team icon is also loaded into itemTodayRaseTeamLeftIcon.
     */
    private CircleImageView id_index_gallery_item_imageATeam;
    private CircleImageView ActivityGameDetailBTeamIcon;
    private CircleImageView itemTodayRaseTeamRigthIcon;
    private CircleImageView itemTodayRaseTeamLeftIcon;
    private TextView ActivityGameDetailBTeamLabel;
    private TextView ActivityGameDetailATeamLabel;
    private TextView ActivityGameDetailNum;
    private TextView widgetToolBarLabel;
    private TextView itemTodayRaseTeamLeftLabel;
    private TextView itemTodayRaseTeamRigthLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        initView();
        initData();
    }

    private void initView() {
        // back must be found here because initData ends by calling go(), which writes to it
        // straight away.
        back = (BackgroundProgress) findViewById(R.id.back);

        mRecyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout)findViewById(R.id.matchEmpty);
        id_index_gallery_item_imageATeam = findViewById(R.id.id_index_gallery_item_imageATeam);
        ActivityGameDetailBTeamIcon = findViewById(R.id.ActivityGameDetailBTeamIcon);
        itemTodayRaseTeamRigthIcon = findViewById(R.id.itemTodayRaseTeamRigthIcon);
        itemTodayRaseTeamLeftIcon = findViewById(R.id.itemTodayRaseTeamLeftIcon);
        ActivityGameDetailBTeamLabel = findViewById(R.id.ActivityGameDetailBTeamLabel);
        ActivityGameDetailATeamLabel = findViewById(R.id.ActivityGameDetailATeamLabel);
        widgetToolBarLabel = findViewById(R.id.widgetToolBarLabel);
        ActivityGameDetailNum = findViewById(R.id.ActivityGameDetailNum);
        itemTodayRaseTeamLeftLabel = findViewById(R.id.itemTodayRaseTeamLeftLabel);
        itemTodayRaseTeamRigthLabel = findViewById(R.id.itemTodayRaseTeamRigthLabel);
    }
    private void initData() {
        widgetToolBarLabel.setText("比赛详情");
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent; setHasFixedSize(false) lets its own size change as rows arrive.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize (false);
        go();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Reread on each resume, so the shown log follows the intent's current Matchlogid.
        Matchlogid = intent.getStringExtra("Matchlogid");
        getListApply();
    }

    private void getListApply() {
        final Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.matchapp.example/api/v1/matchlog/getone")
                .tag(this)
                .params("matchlogid", Matchlogid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mMyMatchData = gson.fromJson(response.body(), MatchLogGetOneData.class);
                        // Only 0 is success; a positive code shows msg, and a negative code
                        // changes nothing on screen.
                        if (mMyMatchData.getError() == 0) {
                            // Each icon goes to two views: A to the header and the left icon, B to
                            // the header and the right icon, with the default avatar shown while
                            // loading.
                            Glide.with(GameDetailsActivity.this)
                                    .load(mMyMatchData.getData().getAteamicon())
                                    .placeholder(R.drawable.em_default_avatar)
                                    .into(id_index_gallery_item_imageATeam);
                            Glide.with(GameDetailsActivity.this)
                                    .load(mMyMatchData.getData().getBteamicon())
                                    .placeholder(R.drawable.em_default_avatar)
                                    .into(ActivityGameDetailBTeamIcon);
                            ActivityGameDetailBTeamLabel.setText(mMyMatchData.getData().getBteamname());
                            ActivityGameDetailATeamLabel.setText(mMyMatchData.getData().getAteamname());
                            ActivityGameDetailNum.setText(mMyMatchData.getData().getStatus());
                            itemTodayRaseTeamLeftLabel.setText(mMyMatchData.getData().getAteamname());
                            itemTodayRaseTeamRigthLabel.setText(mMyMatchData.getData().getBteamname());
                            Glide.with(GameDetailsActivity.this)
                                    .load(mMyMatchData.getData().getAteamicon())
                                    .placeholder(R.drawable.em_default_avatar)
                                    .into(itemTodayRaseTeamLeftIcon);
                            Glide.with(GameDetailsActivity.this)
                                    .load(mMyMatchData.getData().getBteamicon())
                                    .placeholder(R.drawable.em_default_avatar)
                                    .into(itemTodayRaseTeamRigthIcon);
                            mAdapter.notifyDataSetChanged();
                            // The empty-state view appears when the A-team list is empty, the same
                            // case in which getItemCount gives no rows.
                            if (mMyMatchData.getData().getAteam().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            }else {
                                matchEmpty.setVisibility(View.GONE);
                            }
                            // The fresh adapter rebinds from the new mMyMatchData; giving it a
                            // listener, even with empty methods, makes every bound row get click
                            // and long-click handlers.
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        } else if (mMyMatchData.getError() > 0) {
                            Toast.makeText(GameDetailsActivity.this, mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Each network failure repeats the request with the current Matchlogid; no
                        // retry count limits this.
                        getListApply();
                    }
                });
    }

    /**
     * Animation state for go(): handler posts to the thread that created the activity, and i is
     * both the progress value and the step counter.
     */
    BackgroundProgress back;
    Handler handler = new Handler();
    int i = 0;
    /**
     * Each call raises i by one, shows it as progress and schedules another call after 34 ms until
     * i reaches 34. Started from initData with i at 0, the bar steps 1, 2, up to 34 over roughly
     * 34 × 34 = 1156 ms; the runnable posted after the step to 34 sees i == 34 and stops.
     */
    void go() {
        i++;
        back.setProgress(i);
        back.setText("小虎队");
        back.setUrl("http://3lian.com/gif/2016/02-18/113680.html");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i != 34) {
                    go();
                }
            }
        }, 34);
    }
    /**
     * Rows come from the activity's current mMyMatchData, pairing the A-team and B-team entries at
     * the same index.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = view.findViewById(R.id.itemTodayRaseLabel);
                itemTodayRaseTeamRightLabel = view.findViewById(R.id.itemTodayRaseTeamRightLabel);
                itemTodayRaseTeamLeftIcon = view.findViewById(R.id.itemTodayRaseTeamLeftIcon);
                itemTodayRaseTeamRightIcon = view.findViewById(R.id.itemTodayRaseTeamRightIcon);
                itemTodayRaseTeamLeftLabel = view.findViewById(R.id.itemTodayRaseTeamLeftLabel);
            }

            TextView itemTodayRaseLabel;
            TextView itemTodayRaseTeamRightLabel;
            TextView itemTodayRaseTeamLeftLabel;
            CircleImageView itemTodayRaseTeamLeftIcon;
            CircleImageView itemTodayRaseTeamRightIcon;
        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    GameDetailsActivity.this).inflate(R.layout.item_game_detail,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Rows pair Ateam and Bteam at the same index; Ateam sets the row count, and the right
            // side stays blank past the end of a shorter Bteam.
            boolean hasB = position < mMyMatchData.getData().getBteam().size();
            // Ateam entry n fills the left name and icon; since getItemCount is the Ateam size, n
            // is always within Ateam.
            holder.itemTodayRaseTeamLeftLabel.setText(mMyMatchData.getData().getAteam().get(position).getName());
            holder.itemTodayRaseTeamRightLabel.setText(hasB ? mMyMatchData.getData().getBteam().get(position).getName() : "");
            Glide.with(GameDetailsActivity.this)
                    .load(mMyMatchData.getData().getAteam().get(position).getIcon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.itemTodayRaseTeamLeftIcon);
            // Glide replaces any earlier request on this recycled view, so an icon from the row
            // the holder showed before is not kept.
            Glide.with(GameDetailsActivity.this)
                    .load(hasB ? mMyMatchData.getData().getBteam().get(position).getIcon() : "")
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.itemTodayRaseTeamRightIcon);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is looked up at click time so it matches the row's current
                        // place in the layout.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so a normal click can
                        // still follow when the touch ends.
                        return false;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from Ateam alone; an error reply without data shows no rows.
            return  mMyMatchData.getData() != null && mMyMatchData.getData().getAteam() != null ? mMyMatchData.getData().getAteam().size() : 0;
        }
    }

    /**
     * Row callbacks receive the touched row's view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
