/*
 * Shows the day's matches grouped by level. On each resume it requests the level list, fills up to
 * three tab labels from it and loads the first level's day data; tapping a tab loads that level's
 * data and moves the highlight. Day data arrives as groups, each with a title and a list of match
 * rows; HomeAdapter draws one row per group and nests a ChildAdapter holding that group's matches.
 * The shared fields mLevelList, mAllByDayData and lists are overwritten by each response or bind,
 * and the adapters read them when they bind, so an adapter has to be made or notified after the
 * data it needs is in place. Tapping a match row opens GameDetailsActivity with that match's
 * Matchlogid, and both requests re-send themselves on network failure.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.model.firstpage.AllByDayData;
import com.calvaza.dragonball.model.firstpage.LevelList;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class TodayRaceActivity extends BaseActivity {
    private ImageView widgetToolBarBack;
    private TextView widgetToolBarLabel;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by a fresh instance each time day data arrives, so this first instance, and the
     * click listener that initData sets on it, only serve until then.
     */
    private HomeAdapter mAdapter = new HomeAdapter();
    /**
     * Reassigned on every outer row bind, so the field ends up holding the adapter of the row
     * bound last; that is why each child listener is attached right after its own adapter is
     * built.
     */
    private ChildAdapter mChildAdapter = new ChildAdapter();
    /**
     * Starts as an empty object so HomeAdapter.getItemCount has something to read before the first
     * response; it reports zero rows while getData is null.
     */
    private AllByDayData mAllByDayData = new AllByDayData();
    /**
     * Null until the first level list response arrives, which is why the tab handlers check it
     * before reading an index.
     */
    private LevelList mLevelList;
    /**
     * Hand-off slot: HomeAdapter.onBindViewHolder stores a group's rows here just before building
     * a ChildAdapter, which copies the reference when it is built.
     */
    private List<AllByDayData.DataBean.ListsBean> lists = new ArrayList<>();
    /**
     * There are three tabs, for level indexes 0, 1 and 2. Each has a container that takes the tap,
     * a label whose color marks the chosen tab, and an underline shown only under the chosen tab.
     */
    private TextView CompetitionSituationJuniorHighSchoolLabel, CompetitionSituationHighSchoolLabel, CompetitionSituationJinLabel;
    private LinearLayout CompetitionSituationJuniorHighSchool, CompetitionSituationHighSchool, CompetitionSituationJin;
    private TextView CompetitionSituationJuniorHighSchoolLin, CompetitionSituationHighSchoolLin, CompetitionSituationJinLin;
    /**
     * Placeholder shown when a response carries an empty list and hidden when it carries rows.
     */
    private LinearLayout matchEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_race);
        // initView must run first, because initData attaches listeners to the views that it looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack = (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel = (TextView) findViewById(R.id.widgetToolBarLabel);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) findViewById(R.id.matchEmpty);
        CompetitionSituationJuniorHighSchool = (LinearLayout) findViewById(R.id.CompetitionSituationJuniorHighSchool);
        CompetitionSituationJuniorHighSchoolLabel = (TextView) findViewById(R.id.CompetitionSituationJuniorHighSchoolLabel);
        CompetitionSituationJuniorHighSchoolLin = (TextView) findViewById(R.id.CompetitionSituationJuniorHighSchoolLin);
        CompetitionSituationHighSchool = (LinearLayout) findViewById(R.id.CompetitionSituationHighSchool);
        CompetitionSituationHighSchoolLabel = (TextView) findViewById(R.id.CompetitionSituationHighSchoolLabel);
        CompetitionSituationHighSchoolLin = (TextView) findViewById(R.id.CompetitionSituationHighSchoolLin);
        CompetitionSituationJin = (LinearLayout) findViewById(R.id.CompetitionSituationJin);
        CompetitionSituationJinLabel = (TextView) findViewById(R.id.CompetitionSituationJinLabel);
        CompetitionSituationJinLin = (TextView) findViewById(R.id.CompetitionSituationJinLin);
    }

    private void initData() {
        CompetitionSituationJuniorHighSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab reads a fixed index of the level list (0, 1 and 2 across the three
                // tabs). A tap before the list has that level does nothing.
                if (mLevelList == null || mLevelList.getData() == null || mLevelList.getData().size() < 1) return;
                getAallByDay(mLevelList.getData().get(0).getMatchid() + "");
                // The chosen label gets matchPiPeiZhong and a visible underline, while the other
                // two get matchPiPeiZhong11 and INVISIBLE underlines, which keep their space so
                // the tab row does not shift.
                CompetitionSituationJuniorHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
                CompetitionSituationJuniorHighSchoolLin.setVisibility(View.VISIBLE);
                CompetitionSituationHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationHighSchoolLin.setVisibility(View.INVISIBLE);
                CompetitionSituationJinLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationJinLin.setVisibility(View.INVISIBLE);

            }
        });
        CompetitionSituationHighSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs at least two levels, because it reads index 1.
                if (mLevelList == null || mLevelList.getData() == null || mLevelList.getData().size() < 2) return;
                getAallByDay(mLevelList.getData().get(1).getMatchid() + "");
                CompetitionSituationHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
                CompetitionSituationHighSchoolLin.setVisibility(View.VISIBLE);
                CompetitionSituationJuniorHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationJuniorHighSchoolLin.setVisibility(View.INVISIBLE);
                CompetitionSituationJinLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationJinLin.setVisibility(View.INVISIBLE);
            }
        });
        CompetitionSituationJin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs three levels, because it reads index 2.
                if (mLevelList == null || mLevelList.getData() == null || mLevelList.getData().size() < 3) return;
                getAallByDay(mLevelList.getData().get(2).getMatchid() + "");
                CompetitionSituationJinLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong));
                CompetitionSituationJinLin.setVisibility(View.VISIBLE);
                CompetitionSituationJuniorHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationJuniorHighSchoolLin.setVisibility(View.INVISIBLE);
                CompetitionSituationHighSchoolLabel.setTextColor(getResources().getColor(R.color.matchPiPeiZhong11));
                CompetitionSituationHighSchoolLin.setVisibility(View.INVISIBLE);
            }
        });
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TodayRaceActivity.this.finish();
            }
        });
        // Fixed toolbar title; it is not taken from the level list.
        widgetToolBarLabel.setText("今日比赛/城市预选赛");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Only in effect until the first day-data response replaces mAdapter; this listener opens
        // GameDetailsActivity without any extra.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(TodayRaceActivity.this, GameDetailsActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just on creation, so the level list and the
        // first level's matches are fetched again each time.
        getListApply();
    }

    private void getListApply() {
        OkGo.<String>post("https://api.sports.example/api/v1/match/levellist")
                .tag(this)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The parsed list replaces mLevelList as a whole, so the tab handlers see
                        // the new levels from here on.
                        mLevelList = gson.fromJson(response.body(), LevelList.class);
                        // Error 0 means success and a positive error shows the server message; any
                        // other value falls through with no visible effect.
                        if (mLevelList.getError() == 0) {
                            // With no levels the placeholder shows and no day data is requested;
                            // the tab labels keep whatever text they had.
                            if (mLevelList.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                CompetitionSituationJuniorHighSchoolLabel.setText(mLevelList.getData().get(0).getMatchlevel());
                                // With fewer than three levels the later labels stay unchanged;
                                // for example, two levels fill the first two labels and the third
                                // keeps its layout text.
                                if (mLevelList.getData().size() > 1) CompetitionSituationHighSchoolLabel.setText(mLevelList.getData().get(1).getMatchlevel());
                                if (mLevelList.getData().size() > 2) CompetitionSituationJinLabel.setText(mLevelList.getData().get(2).getMatchlevel());
                                // The first level's matches load by default; appending "" turns
                                // the matchid into the string the request parameter needs.
                                getAallByDay(mLevelList.getData().get(0).getMatchid() + "");
                                matchEmpty.setVisibility(View.GONE);
                            }
                            // Rebinds the current adapter against whatever mAllByDayData holds
                            // now, before the day-data request has answered.
                            mAdapter.notifyDataSetChanged();
                        } else if (mLevelList.getError() > 0) {
                            Toast.makeText(TodayRaceActivity.this, mLevelList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Left to the base callback, with no retry from this path.
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // A network failure re-sends the same request at once, until
                        // MyStringCallBack stops after a few failures in a row.
                        getListApply();
                    }
                });
    }

    private void getAallByDay(final String matchid) {
        OkGo.<String>post("https://api.sports.example/api/v1/matchlog/getallbyday")
                .tag(this)
                .params("matchid", matchid)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Overwrites the shared day data that every HomeAdapter reads in
                        // onBindViewHolder and getItemCount, so the response that arrives last is
                        // the one shown.
                        mAllByDayData = gson.fromJson(response.body(), AllByDayData.class);
                        if (mAllByDayData.getError() == 0) {
                            // An empty group list shows the placeholder; the adapter below is
                            // still replaced, so the list then shows zero rows.
                            if (mAllByDayData.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                matchEmpty.setVisibility(View.GONE);
                            }
                            // Sets a new HomeAdapter instead of notifying the old one, so the
                            // RecyclerView drops its old rows and binds every group from the new
                            // data.
                            mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
                            // The outer rows get a listener that does nothing; taps on matches are
                            // handled by each group's ChildAdapter.
                            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        } else if (mAllByDayData.getError() > 0) {
                            Toast.makeText(TodayRaceActivity.this, mAllByDayData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Retries with the same matchid, with no delay.
                        getAallByDay(matchid);
                    }
                });

    }
    /**
     * Outer list: one row per group of the day data, each row holding a title and its own nested
     * RecyclerView of matches.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        /**
         * Must be set before rows are bound, because onBindViewHolder only attaches click handlers
         * when a listener is present at bind time.
         */
        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    TodayRaceActivity.this).inflate(R.layout.item_today_rase, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Here position indexes the groups, so row 0 shows the title of the first group in
            // mAllByDayData.
            holder.itemTodayRaseLabel.setText(mAllByDayData.getData().get(position).getTitle());
            // Storing the group in the shared lists field before building the ChildAdapter is what
            // lets that adapter's field initializer pick up this group; swapping the two steps
            // would hand it the previous group.
            lists = mAllByDayData.getData().get(position).getLists();
            // group is a final copy of the reference, so the click listener below opens a match
            // from this row's group even after later binds overwrite lists.
            final List<AllByDayData.DataBean.ListsBean> group = lists;
            // Each bound row gets its own ChildAdapter, which keeps this group's rows.
            holder.id_recyclerview.setAdapter(mChildAdapter = new ChildAdapter());
            holder.id_recyclerview.setLayoutManager(new LinearLayoutManager(TodayRaceActivity.this));
            mChildAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    // Here position is the tapped row's index inside this group, and the extra
                    // carries that match's Matchlogid as a string; for example, an id of 42
                    // becomes "42".
                    intent.putExtra("Matchlogid", "" + group.get(position).getMatchlogid());
                    intent.setClass(TodayRaceActivity.this, GameDetailsActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            // Handlers are attached only when a listener is set; a row bound without one stays
            // without handlers until it is bound again.
            if (mOnItemClickLitener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Reads the position at tap time rather than the bound position, so it
                        // matches where the row sits when it is tapped.
                        int pos = holder.getLayoutPosition();

                        mOnItemClickLitener.onItemClick(holder.itemView,

                                pos);

                    }

                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        int pos = holder.getLayoutPosition();

                        mOnItemClickLitener.onItemLongClick(
                                holder.itemView, pos);

                        // Returning false leaves the long press unconsumed.
                        return false;

                    }

                });

            }
        }

        @Override
        public int getItemCount() {
            // Returns zero while getData is null, as with the empty AllByDayData made at start.
            return mAllByDayData.getData() == null ? 0 : mAllByDayData.getData().size();
        }

        /**
         * Holds the group title and the nested list into which each bind places a new
         * ChildAdapter.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView itemTodayRaseLabel;
            RecyclerView id_recyclerview;

            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = (TextView) view.findViewById(R.id.itemTodayRaseLabel);
                id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
            }

        }

    }

    class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {
        /**
         * Copied once, when the adapter is built, from the outer lists field that HomeAdapter has
         * just set to this group; later changes to that field do not reach this adapter.
         */
        private final List<AllByDayData.DataBean.ListsBean> lists = TodayRaceActivity.this.lists;

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    TodayRaceActivity.this).inflate(R.layout.item_today_child_rase, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each field is read from the rows of the group this adapter was made for.
            holder.itemTodayRaseTeamLeftLabel.setText(lists.get(position).getAteamname());
            holder.itemTodayRaseTeamRightLabel.setText(lists.get(position).getBteamname());
            // Glide shows em_default_avatar while each team icon loads, and loads into the
            // holder's view so a reused row gets the new icon.
            Glide.with(TodayRaceActivity.this)
                    .load(lists.get(position).getAteamicon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.itemTodayRaseTeamLeftIcon);
            Glide.with(TodayRaceActivity.this)
                    .load(lists.get(position).getBteamicon())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.itemTodayRaseTeamRightIcon);
            holder.itemTodayRaseNum.setText(lists.get(position).getStatus());
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position inside this group at tap time; the listener from HomeAdapter
                        // uses it as an index into the same group.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero when the group has no list.
            return lists == null ? 0 : lists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView itemTodayRaseTeamLeftIcon, itemTodayRaseTeamRightIcon;
            TextView itemTodayRaseTeamLeftLabel, itemTodayRaseTeamRightLabel, itemTodayRaseLabel, itemTodayRaseNum;

            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = (TextView) view.findViewById(R.id.itemTodayRaseLabel);
                itemTodayRaseTeamLeftIcon = (CircleImageView) view.findViewById(R.id.itemTodayRaseTeamLeftIcon);
                itemTodayRaseTeamLeftLabel = (TextView) view.findViewById(R.id.itemTodayRaseTeamLeftLabel);
                itemTodayRaseNum = (TextView) view.findViewById(R.id.itemTodayRaseNum);
                itemTodayRaseTeamRightIcon = (CircleImageView) view.findViewById(R.id.itemTodayRaseTeamRightIcon);
                itemTodayRaseTeamRightLabel = (TextView) view.findViewById(R.id.itemTodayRaseTeamRightLabel);
            }

        }

    }

    /**
     * Callback shared by both adapters; position is the row index within whichever adapter reports
     * it.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
