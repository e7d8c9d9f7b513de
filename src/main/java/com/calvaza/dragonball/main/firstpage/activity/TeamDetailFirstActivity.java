/*
 * Screen for one team in one match: onCreate wires the toolbar and two vertical lists, and every
 * onResume posts the intent's teamid and matchid, parses the JSON with Gson into mMatchTeamInfo
 * and refreshes both adapters. MemberAdapter and StageAdapter keep no lists of their own and read
 * rows straight from mMatchTeamInfo, so replacing that field and calling notifyDataSetChanged is
 * how new data reaches the screen. Each stage row holds its own nested RecyclerView fed by a
 * GameAdapter over that stage's games.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.MatchTeamInfo;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 一支球队在一项比赛中的情况（"teamid"，"matchid"）：队名与人数、成员、各阶段的比赛。
 */
public class TeamDetailFirstActivity extends BaseActivity {

    private TextView widgetToolBarLabel;
    private TextView teamDetailFirstName;
    private RecyclerView teamDetailFirstMembers;
    private RecyclerView teamDetailFirstGames;
    /**
     * Both adapters read this field on every call; their counts treat null data or null lists as
     * zero rows, which covers the time before the first response.
     */
    private MatchTeamInfo mMatchTeamInfo = new MatchTeamInfo();
    /**
     * Created once and never replaced; only the model they read changes.
     */
    private MemberAdapter mMemberAdapter = new MemberAdapter();
    private StageAdapter mStageAdapter = new StageAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_first);
        ImageView widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        teamDetailFirstName = (TextView) findViewById(R.id.teamDetailFirstName);
        teamDetailFirstMembers = (RecyclerView) findViewById(R.id.teamDetailFirstMembers);
        teamDetailFirstGames = (RecyclerView) findViewById(R.id.teamDetailFirstGames);
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        widgetToolBarLabel.setText("球队详情");
        teamDetailFirstMembers.setLayoutManager(new LinearLayoutManager(this));
        // Turned off for both lists so they do not join nested-scroll dispatch with a scrolling
        // parent.
        teamDetailFirstMembers.setNestedScrollingEnabled(false);
        teamDetailFirstMembers.setAdapter(mMemberAdapter);
        teamDetailFirstGames.setLayoutManager(new LinearLayoutManager(this));
        teamDetailFirstGames.setNestedScrollingEnabled(false);
        teamDetailFirstGames.setAdapter(mStageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the foreground, not only on first creation.
        getTeamInfo();
    }

    private void getTeamInfo() {
        OkGo.<String>post("https://api.matchapp.example/api/v1/matchlog/matchrankteaminfo")
                .tag(this)
                .params("teamid", getIntent().getStringExtra("teamid"))
                .params("matchid", getIntent().getStringExtra("matchid"))
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The parsed object replaces the model before error is checked; on a
                        // nonzero error only a toast is shown and neither adapter is notified.
                        mMatchTeamInfo = new Gson().fromJson(response.body(), MatchTeamInfo.class);
                        if (mMatchTeamInfo.getError() == 0) {
                            widgetToolBarLabel.setText(mMatchTeamInfo.getData().getName());
                            // For example name Tigers with membernumber 5 shows as Tigers（5人）.
                            teamDetailFirstName.setText(mMatchTeamInfo.getData().getName() + "（" + mMatchTeamInfo.getData().getMembernumber() + "人）");
                            // Both lists are refreshed because both read the model that was just
                            // replaced.
                            mMemberAdapter.notifyDataSetChanged();
                            mStageAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(TeamDetailFirstActivity.this, mMatchTeamInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Repeats the same request with the same extras after each network error.
                        getTeamInfo();
                    }
                });
    }

    /**
     * One row per member of the current model.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(TeamDetailFirstActivity.this).inflate(R.layout.item_team_members, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // position is valid here because getItemCount counts this same list.
            MatchTeamInfo.DataBean.MemberBean member = mMatchTeamInfo.getData().getMember().get(position);
            holder.name.setText(member.getName());
            // Only the exact string y marks the leader; any other value leaves the field blank.
            holder.status.setText("y".equals(member.getIsleader()) ? "队长" : "");
            // A null number shows nothing; 10 shows as 10号.
            holder.phone.setText(member.getNumber() == null ? "" : member.getNumber() + "号");
            Glide.with(TeamDetailFirstActivity.this).load(member.getIcon()).placeholder(R.drawable.em_default_avatar).into(holder.icon);
        }

        @Override
        public int getItemCount() {
            // Zero when the model has no data or no member list.
            return mMatchTeamInfo.getData() == null || mMatchTeamInfo.getData().getMember() == null ? 0 : mMatchTeamInfo.getData().getMember().size();
        }

        class Holder extends RecyclerView.ViewHolder {
            CusFntTextView name, status, phone;
            ImageView icon;

            Holder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                status = (CusFntTextView) view.findViewById(R.id.status);
                phone = (CusFntTextView) view.findViewById(R.id.phone);
                icon = (ImageView) view.findViewById(R.id.icon);
            }
        }
    }

    /** 一个阶段一行，行内是该阶段的比赛 */
    class StageAdapter extends RecyclerView.Adapter<StageAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(TeamDetailFirstActivity.this).inflate(R.layout.item_game_process, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The stage at this position in the current model's lists.
            MatchTeamInfo.DataBean.ListsBean stage = mMatchTeamInfo.getData().getLists().get(position);
            holder.name.setText(stage.getTitle());
            // Each bind installs a fresh layout manager and adapter on the inner list, so a
            // recycled row never shows the previous stage's games.
            holder.games.setLayoutManager(new LinearLayoutManager(TeamDetailFirstActivity.this));
            holder.games.setAdapter(new GameAdapter(stage.getContent()));
        }

        @Override
        public int getItemCount() {
            // Zero when the model has no data or no stage list.
            return mMatchTeamInfo.getData() == null || mMatchTeamInfo.getData().getLists() == null ? 0 : mMatchTeamInfo.getData().getLists().size();
        }

        class Holder extends RecyclerView.ViewHolder {
            CusFntTextView name;
            RecyclerView games;

            Holder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                games = (RecyclerView) view.findViewById(R.id.id_recyclerview);
            }
        }
    }

    /**
     * Rows for one stage's games: team A name, status text, team B name, and both team icons.
     */
    class GameAdapter extends RecyclerView.Adapter<GameAdapter.Holder> {
        private final List<MatchTeamInfo.DataBean.ListsBean.ContentBean> games;

        GameAdapter(List<MatchTeamInfo.DataBean.ListsBean.ContentBean> games) {
            // Keeps the list instance from the model; a null list gives zero rows.
            this.games = games;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(TeamDetailFirstActivity.this).inflate(R.layout.item_game_process_child, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MatchTeamInfo.DataBean.ListsBean.ContentBean game = games.get(position);
            holder.name.setText(game.getAteamname());
            // The middle field shows the game's status string.
            holder.fenShu.setText(game.getStatus());
            holder.bName.setText(game.getBteamname());
            Glide.with(TeamDetailFirstActivity.this).load(game.getAteamicon()).placeholder(R.drawable.em_default_avatar).into(holder.aIcon);
            Glide.with(TeamDetailFirstActivity.this).load(game.getBteamicon()).placeholder(R.drawable.em_default_avatar).into(holder.bIcon);
        }

        @Override
        public int getItemCount() {
            return games == null ? 0 : games.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            CusFntTextView name, fenShu, bName;
            ImageView aIcon, bIcon;

            Holder(View view) {
                super(view);
                name = (CusFntTextView) view.findViewById(R.id.name);
                fenShu = (CusFntTextView) view.findViewById(R.id.FenShu);
                bName = (CusFntTextView) view.findViewById(R.id.Bname);
                aIcon = (ImageView) view.findViewById(R.id.AIcon);
                bIcon = (ImageView) view.findViewById(R.id.BIcon);
            }
        }
    }
}
