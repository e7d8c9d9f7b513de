/*
 * Requests a match's ranking list from the matchrankinfo endpoint and shows each entry's start
 * time, both team names and status as a row. onCreate installs an empty adapter first; onResume
 * then reads matchlogid, type and val from the intent and posts them on every resume, so returning
 * to the screen reloads the list. A reply with error 0 replaces the shared mMyMatchData that the
 * adapter reads and swaps in a fresh adapter; a positive error shows the server message, and a
 * network failure repeats the same request.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.MatchRankInfoData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class GameDetailChildActivity extends BaseActivity {

    private HomeAdapter mAdapter;
    /**
     * Read directly by HomeAdapter; until a successful reply replaces it, the null check on
     * getData() in getItemCount gives zero rows.
     */
    private MatchRankInfoData mMyMatchData = new MatchRankInfoData();
    private RecyclerView mRecyclerView;
    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail_child);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
    }

    private void initData() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter is attached before any data arrives, so the list exists, empty, while the
        // request runs.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
        widgetToolBarLabel.setText("比赛详情");
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();

        // The three extras are reread on each resume and passed straight through; the intent's
        // matchlogid is sent under the parameter name matchid.
        String val = intent.getStringExtra("val");
        String type = intent.getStringExtra("type");
        String matchlogid = intent.getStringExtra("matchlogid");
        getListApply(matchlogid, type, val);
    }

    private void getListApply(final String matchlogid, final String type, final String val) {
        OkGo.<String>post("https://api.matchapp.example/api/v1/matchlog/matchrankinfo")
                .tag(this)
                .params("matchid", matchlogid)
                .params("type", type)
                .params("val", val)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        mMyMatchData = gson.fromJson(response.body(), MatchRankInfoData.class);
                        // Only 0 counts as success; a positive code shows the server's msg, and a
                        // negative code falls through both branches with no visible change.
                        if (mMyMatchData.getError() == 0) {
                            mAdapter.notifyDataSetChanged();
                            // Setting a new adapter makes the list rebind every row from the new
                            // mMyMatchData; registering a listener, even one with empty methods,
                            // makes onBindViewHolder attach click and long-click handlers.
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
                            Toast.makeText(GameDetailChildActivity.this, mMyMatchData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Each network failure re-issues the request with the same three values,
                        // and nothing limits how many times this repeats.
                        getListApply(matchlogid, type, val);
                    }
                });
    }

    /**
     * Binds rows by position straight from the activity's mMyMatchData, so it shows whatever reply
     * was stored last.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseTeamTime = view.findViewById(R.id.itemTodayRaseTeamTime);
                itemTodayRaseTeamTeam1 = view.findViewById(R.id.itemTodayRaseTeamTeam1);
                itemTodayRaseTeamTeam2 = view.findViewById(R.id.itemTodayRaseTeamTeam2);
                itemTodayRaseTeamStatus = view.findViewById(R.id.itemTodayRaseTeamStatus);
            }

            TextView itemTodayRaseTeamTime;
            TextView itemTodayRaseTeamTeam1;
            TextView itemTodayRaseTeamTeam2;
            TextView itemTodayRaseTeamStatus;
        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    GameDetailChildActivity.this).inflate(R.layout.item_game_detail_child,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Row n shows element n of getData(): start time, A team name, B team name and status.
            holder.itemTodayRaseTeamTime.setText(mMyMatchData.getData().get(position).getStime());
            holder.itemTodayRaseTeamTeam1.setText(mMyMatchData.getData().get(position).getAteamname());
            holder.itemTodayRaseTeamTeam2.setText(mMyMatchData.getData().get(position).getBteamname());
            holder.itemTodayRaseTeamStatus.setText(mMyMatchData.getData().get(position).getStatus());
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it matches the row's current place in the layout.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the view can still
                        // deliver a normal click when the touch ends.
                        return false;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mMyMatchData.getData() != null ? mMyMatchData.getData().size() : 0;
        }
    }

    /**
     * Row callbacks receive the touched row's view and its layout position at the time of the
     * touch.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
