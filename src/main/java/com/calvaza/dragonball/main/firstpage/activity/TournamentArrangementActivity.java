/*
 * Shows a tournament's match schedule for one match id as a two-level list: titled groups, each
 * holding an inner list of matchups between two teams. onResume reads the match id from the
 * launching intent and posts a request with empty province and time. The province dialog and the
 * calendar dialog call back into the activity, which posts again with the chosen filters; a
 * calendar pick reuses the last province. Each successful response replaces mTournameArrangeData
 * as a whole, and HomeAdapter redraws from it. For each group it binds, HomeAdapter builds a new
 * ChildAdapter that takes that group's rows through the shared groupLists field, and taps open
 * game, team or match screens with ids passed as string extras.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.calvaza.dragonball.model.firstpage.TournameArrangeData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Opens two dialog fragments and gets their picks back through the two listener interfaces: the
 * province through onComplete and the date through onCompleteCalendar.
 */
public class TournamentArrangementActivity extends BaseActivity implements TimeDialogFrag.MyListener, CalendarDialogFrag.CalendarListener {
    private ImageView widgetToolBarBack;//返回
    private TextView TournamentArrangementActivityTime;//城市
    private TextView TournamentArrangementActivityLabel;//时间
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private ChildAdapter mChildAdapter;
    private SharedPreferences mSharedPreferences;
    private ImageView widgetToolBarIcon;//右边
    private ImageView widgetToolBarIconEnd;//右边
    private TextView widgetToolBarLabel;//名称
    /**
     * Match id read from the launching intent on every onResume, before the list is requested.
     * Every list request sends it, and the dialogs and detail screens receive it.
     */
    String macthid;

    /**
     * Replaced, never updated in place, by each successful response; both adapters read it
     * directly instead of holding a copy.
     */
    private TournameArrangeData mTournameArrangeData = new TournameArrangeData();
    /**
     * Handoff slot between HomeAdapter and ChildAdapter; it only holds the right rows while a
     * single group is being bound.
     */
    List<TournameArrangeData.DataBean.ListsBean> groupLists;
    /**
     * Last province picked in the time dialog. It is still null if a date is picked before any
     * province, and getListApply then receives null as the province.
     */
    String address;
    /**
     * Empty-state view, shown when a successful response has no groups and hidden when it has any.
     */
    private LinearLayout matchEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_arrangement);
        mSharedPreferences = this.getSharedPreferences("LZSN", MODE_PRIVATE);
        // initView has to run before initData, because initData attaches listeners and the adapter
        // to the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        widgetToolBarBack = (ImageView) this.findViewById(R.id.widgetToolBarBack);
        widgetToolBarIconEnd = (ImageView) this.findViewById(R.id.widgetToolBarIconEnd);
        widgetToolBarIcon = (ImageView) this.findViewById(R.id.widgetToolBarIcon);
        widgetToolBarLabel = (TextView) this.findViewById(R.id.widgetToolBarLabel);
        TournamentArrangementActivityLabel = (TextView) this.findViewById(R.id.TournamentArrangementActivityLabel);
        TournamentArrangementActivityTime = (TextView) this.findViewById(R.id.TournamentArrangementActivityTime);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.id_recyclerview);
        matchEmpty = (LinearLayout) this.findViewById(R.id.matchEmpty);
    }

    private void initData() {

        TournamentArrangementActivityTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialogFrag mTimeDialogFrag = new TimeDialogFrag();
                Bundle bundle = new Bundle();
                // The dialog gets the match id through its arguments under "matchid", a different
                // key from the intent extra that onResume reads.
                bundle.putString("matchid",macthid);
                mTimeDialogFrag.setArguments(bundle);
                mTimeDialogFrag.show(getFragmentManager(), "DialogFragment");

            }
        });

        TournamentArrangementActivityLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // No arguments are passed here; the chosen date comes back through
                // onCompleteCalendar.
                CalendarDialogFrag.newInstence()
                        .show(getFragmentManager(), "gdmap");
            }
        });

        widgetToolBarIconEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the match id under the same extra key that this activity reads in
                // onResume.
                intent.putExtra("FirstPageToPlayDetailActivity", ""+macthid);
                intent.setClass(TournamentArrangementActivity.this, CompetitionSituationCityActivity.class);
                startActivity(intent);
            }
        });
        widgetToolBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("FirstPageToPlayDetailActivity", ""+macthid);
                intent.setClass(TournamentArrangementActivity.this, PlayDetailActivity.class);
                startActivity(intent);
            }
        });
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        widgetToolBarLabel.setText("");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built once: later responses only swap the model and call notifyDataSetChanged on this
        // adapter.
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
    }

    /**
     * Shows the picked province in the time view and requests the list with no date. It then
     * stores the province so that a later calendar pick keeps it.
     */
    @Override
    public void onComplete(String province) {
        TournamentArrangementActivityTime.setText(province);
        getListApply(province, "");
        address = province;
    }

    /**
     * Requests the list with the picked date and the province last stored by onComplete.
     */
    @Override
    public void onCompleteCalendar(String date) {
        getListApply(address, date);
    }

    /**
     * Outer list: one row per group in mTournameArrangeData, each row holding its own nested
     * RecyclerView for that group's matchups.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    TournamentArrangementActivity.this).inflate(R.layout.item_today_rase,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // position is below the size reported by getItemCount, which counts the same data
            // list.
            holder.itemTodayRaseLabel.setText(mTournameArrangeData.getData().get(position).getTitle());

            // groupLists must be assigned before the ChildAdapter below is created, because
            // ChildAdapter copies groupLists into its own field when it is built. Swapping these steps
            // would give each group the rows of the group bound before it.
            groupLists = mTournameArrangeData.getData().get(position).getLists();
            // rows of this group, kept apart from the shared groupLists field
            final List<TournameArrangeData.DataBean.ListsBean> lists = groupLists;
            holder.id_recyclerview.setLayoutManager(new LinearLayoutManager(TournamentArrangementActivity.this));
            holder.id_recyclerview.setAdapter(mChildAdapter = new ChildAdapter());
            // Tapping a matchup row opens its game details, with the row's match log id sent as a
            // string.
            mChildAdapter.setOnItemClickLitener(new OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Reads from the lists captured for this group, so the id still comes from the
                    // right group after groupLists has been reassigned by the bind of another
                    // group.
                    String Matchlogid = "" + lists.get(position).getMatchlogid();
                    Intent intent = new Intent();
                    intent.putExtra("Matchlogid", Matchlogid);
                    intent.setClass(TournamentArrangementActivity.this, GameDetailsActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

            // Click handlers for outer rows are attached only when a listener has been set through
            // setOnItemClickLitener.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so it gives where the row sits
                        // now, not the position it was bound at.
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
                        // still follow it.
                        return false;
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Zero rows while the model holds no data list.
            return mTournameArrangeData.getData() != null ? mTournameArrangeData.getData().size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemTodayRaseLabel;
            RecyclerView id_recyclerview;

            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = (TextView) view
                        .findViewById(R.id.itemTodayRaseLabel);
                id_recyclerview = (RecyclerView) view
                        .findViewById(R.id.id_recyclerview);

            }
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private OnItemClickLitener mOnItemClickLitener;
    }


    /**
     * Inner list: one matchup row for each entry of the group whose bind created this adapter.
     */
    class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.MyViewHolder> {

        // rows of the group that was being bound when this adapter was created
        private final List<TournameArrangeData.DataBean.ListsBean> lists = groupLists;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    TournamentArrangementActivity.this).inflate(R.layout.item_today_child_rase,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Team A fills the left side and team B the right, for names, icons and the
            // team-detail taps alike.
            holder.itemTodayRaseTeamLeftLabel.setText(lists.get(position).getAteamname());
            holder.itemTodayRaseTeamRightLabel.setText(lists.get(position).getBteamname());

            // Glide shows the default avatar as the placeholder until each team icon has loaded.
            Glide.with(TournamentArrangementActivity.this)
                    .load(lists.get(position).getAteamicon())
                    .placeholder(R.drawable.em_default_avatar)//加载过程中显示的占位图片
                    .into(holder.itemTodayRaseTeamLeftIcon);

            Glide.with(TournamentArrangementActivity.this)
                    .load(lists.get(position).getBteamicon())
                    .placeholder(R.drawable.em_default_avatar)//加载过程中显示的占位图片
                    .into(holder.itemTodayRaseTeamRightIcon);

            holder.itemTodayRaseNum.setText(lists.get(position).getStatus());
            holder.itemTodayRaseTeamLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens team details for team A and sends the match id along with it, so the
                    // next screen gets both the team and the match.
                    String teamid = "" + lists.get(position).getAteamid();
                    Intent intent = new Intent();
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("matchid", macthid);
                    intent.setClass(TournamentArrangementActivity.this, TeamDetailFirstActivity.class);
                    startActivity(intent);
                }
            });
            holder.itemTodayRaseTeamRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the left icon, but for team B.
                    String teamid = "" + lists.get(position).getBteamid();
                    Intent intent = new Intent();
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("matchid", macthid);
                    intent.setClass(TournamentArrangementActivity.this, TeamDetailFirstActivity.class);
                    startActivity(intent);
                }
            });
            // Optional row-click wiring, the same as in the outer adapter.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
            // A group whose rows list is null shows no matchups instead of failing.
            return lists != null ? lists.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView itemTodayRaseLabel, itemTodayRaseTeamRightLabel, itemTodayRaseTeamLeftLabel, itemTodayRaseNum;
            CircleImageView itemTodayRaseTeamLeftIcon, itemTodayRaseTeamRightIcon;

            public MyViewHolder(View view) {
                super(view);
                itemTodayRaseLabel = (TextView) view
                        .findViewById(R.id.itemTodayRaseLabel);
                itemTodayRaseTeamLeftIcon = (CircleImageView) view
                        .findViewById(R.id.itemTodayRaseTeamLeftIcon);
                itemTodayRaseTeamLeftLabel = (TextView) view
                        .findViewById(R.id.itemTodayRaseTeamLeftLabel);
                itemTodayRaseNum = (TextView) view
                        .findViewById(R.id.itemTodayRaseNum);
                itemTodayRaseTeamRightIcon = (CircleImageView) view
                        .findViewById(R.id.itemTodayRaseTeamRightIcon);
                itemTodayRaseTeamRightLabel = (TextView) view
                        .findViewById(R.id.itemTodayRaseTeamRightLabel);

            }
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        private OnItemClickLitener mOnItemClickLitener;
    }

    /**
     * Callback pair that both adapters use; position is the row's place within its own list.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Posts the current match id together with the given province and time. The parsed response
     * replaces mTournameArrangeData as a whole.
     */
    private void getListApply(final String address, final String time) {

        Date curDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");



        // Tagged with this activity, so OkGo can look the request up by that tag.
        OkGo.<String>post("https://api.sportapp.example/api/v1/matchlog/getall")
                .tag(this)
                .params("matchid", macthid)
                .params("province", address)
                .params("time", time)
                .execute(new MyStringCallBack(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Swapping the whole model means the adapter and the empty-state check
                        // below see only this response's data.
                        mTournameArrangeData = gson.fromJson(response.body(), TournameArrangeData.class);

                        // Error 0 refreshes the list. Any other error empties the list, and a
                        // positive one also shows the server message.
                        if (mTournameArrangeData.getError() == 0) {
                            // For example, error 0 with an empty data list shows matchEmpty over
                            // an empty list, and a later response that has any group hides it
                            // again.
                            if (mTournameArrangeData.getData().size() == 0) {
                                matchEmpty.setVisibility(View.VISIBLE);
                            } else {
                                matchEmpty.setVisibility(View.GONE);
                            }

                            mAdapter.notifyDataSetChanged();
                        } else if (mTournameArrangeData.getError() > 0) {
                            Toast.makeText(TournamentArrangementActivity.this, mTournameArrangeData.getMsg(), Toast.LENGTH_SHORT).show();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the base callback's handling runs; the model and the list keep
                        // their previous contents.
                        super.onError(response);


                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // After the base handling, the request is sent again right away with the
                        // same province and time.
                        getListApply(address, time);
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning to this screen picks up the current intent's match
        // id.
        macthid = getIntent().getStringExtra("FirstPageToPlayDetailActivity");
        // Requests the list with no province or date, while the time view and the address field
        // keep the last province picked.
        getListApply("", "");
    }


}
