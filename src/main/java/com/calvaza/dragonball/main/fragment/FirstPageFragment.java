/*
 * Builds the app's home page: an image banner, a horizontal strip of the day's matches, a vertical
 * game list and a block of up to four team slots, each filled from its own JSON request.
 * onCreateView only inflates the layout and looks up views; loading waits for lazyLoad, which goes
 * through the handler to initData and getData. getData wires the lists and tap handlers, and each
 * refresh issues the banner, game-list and day requests, with the team request chained after each
 * game-list reply. Gson turns each reply into a model field that the adapters and tap handlers
 * read at bind or tap time. The same Intent field is reused by most taps to open other screens
 * with string extras, and onStop and onDestroy halt the banner and drop pending work.
 */
package com.calvaza.dragonball.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.App;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.LazyFragment;
import com.calvaza.dragonball.main.activity.ActivityActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamActivity;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventActivity;
import com.calvaza.dragonball.main.firstpage.activity.CampusEventDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.FullyLinearLayoutManager;
import com.calvaza.dragonball.main.firstpage.activity.GlideImageLoader;
import com.calvaza.dragonball.main.firstpage.activity.PlayDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.TodayRaceActivity;
import com.calvaza.dragonball.main.firstpage.activity.UrlDetailActivity;
import com.calvaza.dragonball.model.firstpage.BannerData;
import com.calvaza.dragonball.model.firstpage.DayProcessData;
import com.calvaza.dragonball.model.firstpage.GameInfoData;
import com.calvaza.dragonball.model.firstpage.TeamAllBean;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.cusRefresh.DragonRefreshHeader;
import com.calvaza.dragonball.widgets.cusRefresh.RefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily loaded fragment whose four model fields (day, game, banner, team) start empty and are
 * replaced only by accepted replies, so a failed or rejected reply leaves the last shown content
 * and its tap targets in place.
 */
public class FirstPageFragment extends LazyFragment {
    private SharedPreferences mSharedPreferences;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private RecyclerView RecyclerViewHorizontal;
    private HorizontalAdapter mHorizontalAdapter;
    /**
     * Shared by the strip, list, today and team tap handlers; putExtra replaces a value under the
     * same key, and extras under other keys stay on it from earlier taps.
     */
    private Intent intent;
    private LinearLayout fragmentFirstPageLlTodayPlay;
    private CusFntTextView fragmentFirstPageLlTodayTime;
    private RefreshLayout refreshLayout;
    private Banner       banner;
    private View view;
    /**
     * Read by HorizontalAdapter on every bind and by the strip's tap handler; swapped for a new
     * reply only when getDayProcessData accepts it.
     */
    private DayProcessData mDayProcessData;
    /**
     * Stays null until the first game-list reply with data, which is why HomeAdapter reports zero
     * rows until then.
     */
    private GameInfoData mGameInfoData;
    /**
     * Held so banner taps look up the URL, name and share text of the tapped slide in the reply
     * that built the current slides.
     */
    private BannerData mBannerData;
    /**
     * One list reused for every banner load and handed to the banner as its image source, so it is
     * cleared before each refill.
     */
    private List<String> imgUrl = new ArrayList<>();
    /**
     * Null until a team reply with error 0 arrives; the All Teams link and the four team slots
     * read the count and teams from it.
     */
    private TeamAllBean   mTeamAllBean;
    private CusFntTextView AllTeam;
    private LinearLayout       Team1;
    private ImageView          TeamIcon1;
    private CusFntTextView       TeamLabel1;
    private LinearLayout       Team2;
    private ImageView          TeamIcon2;
    private CusFntTextView       TeamLabel2;
    private LinearLayout       Team3;
    private ImageView          TeamIcon3;
    private CusFntTextView       TeamLabel3;
    private LinearLayout       Team4;
    private ImageView          TeamIcon4;
    private CusFntTextView       TeamLabel4;
    private LinearLayout       Team;
    private CusFntTextView       TeamName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_first_page, container, false);
        initView(view);
        // Set only after initView has found every view, so any code that tests it can rely on the
        // fields being filled.
        isViewCreated = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Opens the app's private preferences file under a fixed name; the field is kept, but
        // nothing else in this class reads it.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", Context.MODE_PRIVATE);
        Log.i("fragmentinit", "FirstPageFragment");
        // The worker thread only clears and posts a message; the Handler was built when the
        // fragment was constructed, so handleMessage, and with it initData and every view call,
        // runs on that thread's looper, not on the worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a repeated lazyLoad leaves at most one queued message, so
                // initData is not queued twice by back-to-back calls.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(111);
            }
        }).start();
    }

    /**
     * Only looks up views; no adapter, listener or request is set here, so a view found here stays
     * inert until getData runs.
     */
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        fragmentFirstPageLlTodayPlay = (LinearLayout) view.findViewById(R.id.fragmentFirstPageLlTodayPlay);
        fragmentFirstPageLlTodayTime = (CusFntTextView) view.findViewById(R.id.fragmentFirstPageLlTodayTime);
        RecyclerViewHorizontal = (RecyclerView) view.findViewById(R.id.RecyclerViewHorizontal);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        banner = (Banner) view.findViewById(R.id.banner);

        // Each team slot has a container, an icon and a label; slot n is filled from list index
        // n-1 by getTeamData.
        Team1 = view.findViewById(R.id.Team1);
        TeamIcon1 = view.findViewById(R.id.TeamIcon1);
        TeamLabel1 = view.findViewById(R.id.TeamLabel1);

        Team2 = view.findViewById(R.id.Team2);
        TeamIcon2 = view.findViewById(R.id.TeamIcon2);
        TeamLabel2 = view.findViewById(R.id.TeamLabel2);

        Team3 = view.findViewById(R.id.Team3);
        TeamIcon3 = view.findViewById(R.id.TeamIcon3);
        TeamLabel3 = view.findViewById(R.id.TeamLabel3);

        Team4 = view.findViewById(R.id.Team4);
        TeamIcon4 = view.findViewById(R.id.TeamIcon4);
        TeamLabel4 = view.findViewById(R.id.TeamLabel4);

        TeamName = view.findViewById(R.id.TeamName);
        AllTeam = view.findViewById(R.id.AllTeam);
        Team = view.findViewById(R.id.Team);
    }

    @Override
    public void onStop() {
        super.onStop();
        // banner is still null if onStop arrives before onCreateView has run initView, hence the
        // check.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Sole entry from the handler message; it does nothing but call getData, so every listener is
     * wired once per handled message.
     */
    private void initData() {
        getData();
    }

    /**
     * Wires every listener, then starts the first refresh. A refresh reloads the banner, the
     * game list and the day's matches, and the team block follows the game list.
     */
    private void getData() {
        // A fresh shared Intent per getData call, so extras from taps before this call are
        // dropped.
        intent = new Intent();
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A zero delay still posts, so the requests start after the refresh callback
                    // returns, on the UI thread.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBannerDatas();
                            getDatas();
                            getDayProcessData();
                        }
                    }, 0);
                }
            });
        }
        // The custom header is installed before autoRefresh so the first refresh is drawn with it.
        DragonRefreshHeader header = new DragonRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();

        //头部
        mDayProcessData = new DayProcessData();
        // A horizontal LinearLayoutManager makes the day's matches scroll side to side in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerViewHorizontal.setLayoutManager(linearLayoutManager);
        mHorizontalAdapter = new HorizontalAdapter();
        RecyclerViewHorizontal.setAdapter(mHorizontalAdapter);
        // The click position comes from the holder's layout position, which indexes the same info
        // list the row was bound from.
        mHorizontalAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The game id is turned into a string by appending an empty string; it is sent
                // under the key gameid, unlike the vertical list, which uses a different key.
                String gameid = mDayProcessData.getData().getInfo().get(position).getGameid() + "";
                intent.putExtra("gameid", gameid);
                intent.setClass(getActivity(), CampusEventDetailActivity.class);
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Opens today's race screen with whatever extras the shared Intent already holds from
        // earlier taps; nothing is added here.
        this.fragmentFirstPageLlTodayPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), TodayRaceActivity.class);
                startActivity(intent);
            }
        });

        //区域
        mDayProcessData = new DayProcessData();
        // FullyLinearLayoutManager is used for the vertical list, which is laid out with nested
        // scrolling off.
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list does not drive nested scrolling of its own, leaving
        // the scrolling to the surrounding layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Row heights differ by type (a quarter or 0.55 of the screen width for the image), so the
        // list does not claim a fixed size.
        mRecyclerView.setHasFixedSize(false);
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The game id travels as a string under the key read by both target screens. Type
                // "s" is the same type HomeAdapter draws with the image-only header layout; every
                // other type is drawn as a full game card and opens the game's detail.
                String gameid = mGameInfoData.getData().get(position).getGameid() + "";
                intent.putExtra("FirstPageToPlayDetailActivity", gameid);
                //赋值再跳转
                if ("s".equals(mGameInfoData.getData().get(position).getType())) {
                    intent.setClass(getActivity(), CampusEventActivity.class);
                } else {
                    intent.setClass(getActivity(), PlayDetailActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        AllTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the server's total team count as a string, not the number of slots shown.
                // Until a team list has arrived there is no count, and the tap does nothing.
                if (mTeamAllBean == null) return;
                String sn = (mTeamAllBean.getData().getNumber() + "");
                intent.putExtra("Number", sn);
                intent.setClass(getActivity(), AllTeamActivity.class);
                startActivity(intent);
            }
        });
        Team1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot n shows list index n-1. getTeamData hides slots beyond the list size, and a
                // hidden slot takes no touches.
                String sn = (mTeamAllBean.getData().getTeams().get(0).getTeamid() + "");
                String name=(mTeamAllBean.getData().getTeams().get(0).getName()+"");
                intent.putExtra("Teamid", sn);
                intent.putExtra("name", name);
                intent.setClass(getActivity(), AllTeamDetailActivity.class);
                startActivity(intent);
            }
        });
        // Same pattern as slot 1, reading list index 1; slot 2 is visible only when the list holds
        // at least two teams.
        Team2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = (mTeamAllBean.getData().getTeams().get(1).getTeamid() + "");
                String name=(mTeamAllBean.getData().getTeams().get(1).getName()+"");
                intent.putExtra("Teamid", sn);
                intent.putExtra("name", name);

                intent.setClass(getActivity(), AllTeamDetailActivity.class);
                startActivity(intent);
            }
        });
        Team3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = (mTeamAllBean.getData().getTeams().get(2).getTeamid() + "");
                String name=(mTeamAllBean.getData().getTeams().get(2).getName()+"");
                intent.putExtra("Teamid", sn);
                intent.putExtra("name", name);
                intent.setClass(getActivity(), AllTeamDetailActivity.class);
                startActivity(intent);
            }
        });
        Team4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = (mTeamAllBean.getData().getTeams().get(3).getTeamid() + "");
                String name=(mTeamAllBean.getData().getTeams().get(3).getName()+"");
                intent.putExtra("Teamid", sn);
                intent.putExtra("name", name);
                intent.setClass(getActivity(), AllTeamDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
     *  查询当天的数据
     */
    private void getDayProcessData() {
        // The tag is the fragment itself, which is what onDestroy's cancelTag matches; this
        // request is sent on each refresh.
        OkGo.<String>get("https://api.matchday.example/api/v2/gamelog/day")
                .tag(this)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        DayProcessData reply = gson.fromJson(response.body(), DayProcessData.class);
                        // The count and list update only when info is present and error is 0.
                        // Otherwise the previous display, and the data its rows read, stay.
                        if (reply.getData() != null && reply.getData().getInfo() != null) {
                            if (reply.getError() == 0) {
                                mDayProcessData = reply;
                                // Shows the count the server sends, not the list length; a number
                                // of 5 is shown as 5 followed by the match unit character.
                                fragmentFirstPageLlTodayTime.setText(mDayProcessData.getData().getNumber() + "场");
                                // A full data-set change is signalled because the whole model was
                                // swapped, not single rows.
                                mHorizontalAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // When the callback reports netErr the request is issued again at once;
                        // this code keeps no retry count or delay, so retries go on until a call
                        // gets past that path.
                        getDayProcessData();
                    }
                });
    }

    private void getDatas() {
        // Loads the vertical game list; its reply also ends the refresh indicator and triggers the
        // team request.
        OkGo.<String>get("https://api.matchday.example/api/v2/gameinfo")
                .tag(this)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        GameInfoData reply = gson.fromJson(response.body(), GameInfoData.class);
                        // An error reply carries no list; the games shown, and what they open, stay.
                        if (reply.getData() != null) mGameInfoData = reply;
                        // The only call to refreshComplete in this class, so the pull-to-refresh
                        // indicator closes when the game list answers, whatever the banner and day
                        // requests are doing.
                        refreshLayout.refreshComplete();
                        // Called even when the reply was not kept, which simply rebinds the
                        // current rows.
                        mAdapter.notifyDataSetChanged();
                        // Chained here rather than from onRefresh, so the team block is reloaded
                        // only after each game-list success, including replies without data.
                        getTeamData();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // Same immediate, uncounted retry as the day request, so a netErr here
                        // also delays refreshComplete until a later success.
                        getDatas();
                    }
                });
    }

    private void getTeamData() {
        // Asks the server for four teams, matching the four slots; getNumber in the reply is the
        // total count, which can be larger.
        OkGo.<String>get("https://api.matchday.example/api/v2/gteam/getall")
                .tag(this)
                .params("number", "4")
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        TeamAllBean reply = gson.fromJson(response.body(), TeamAllBean.class);
                        // Only error 0 updates the team section and the teams the slots open. Any
                        // other code leaves the previous labels, icons, visibility and teams.
                        if (reply.getError() == 0) {
                            mTeamAllBean = reply;
                            // The header label uses the total count from the reply, so it can read
                            // a larger number than the slots that are shown.
                            TeamName.setText("共" + mTeamAllBean.getData().getNumber() + "支球队");
                            // A non-empty list shows the whole team block; an empty one hides it
                            // with GONE so it takes no space.
                            if (mTeamAllBean.getData().getTeams().size() != 0) {
                                Team.setVisibility(View.VISIBLE);
                                // Branches on the list size so only existing indexes are read; for
                                // two teams the second branch fills slots 1 and 2 and marks slots
                                // 3 and 4 INVISIBLE.
                                if (mTeamAllBean.getData().getTeams().size() <= 1) {
                                    TeamLabel1.setText(mTeamAllBean.getData().getTeams().get(0).getName());
                                    // Glide shows the default icon until the team's icon loads,
                                    // and the load is tied to the hosting activity.
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(0).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon1);
                                    Team1.setVisibility(View.VISIBLE);
                                    // INVISIBLE rather than GONE keeps empty slots holding their
                                    // space, so the visible slots stay in the same positions.
                                    Team2.setVisibility(View.INVISIBLE);
                                    Team3.setVisibility(View.INVISIBLE);
                                    Team4.setVisibility(View.INVISIBLE);
                                } else if (mTeamAllBean.getData().getTeams().size() <= 2) {
                                    TeamLabel1.setText(mTeamAllBean.getData().getTeams().get(0).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(0).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon1);
                                    TeamLabel2.setText(mTeamAllBean.getData().getTeams().get(1).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(1).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon2);
                                    Team1.setVisibility(View.VISIBLE);
                                    Team2.setVisibility(View.VISIBLE);
                                    Team3.setVisibility(View.INVISIBLE);
                                    Team4.setVisibility(View.INVISIBLE);
                                } else if (mTeamAllBean.getData().getTeams().size() <= 3) {
                                    TeamLabel1.setText(mTeamAllBean.getData().getTeams().get(0).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(0).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon1);
                                    TeamLabel2.setText(mTeamAllBean.getData().getTeams().get(1).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(1).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon2);
                                    TeamLabel3.setText(mTeamAllBean.getData().getTeams().get(2).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(2).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon3);
                                    Team1.setVisibility(View.VISIBLE);
                                    Team2.setVisibility(View.VISIBLE);
                                    Team3.setVisibility(View.VISIBLE);
                                    Team4.setVisibility(View.INVISIBLE);
                                } else if (mTeamAllBean.getData().getTeams().size() <= 4) {
                                    TeamLabel1.setText(mTeamAllBean.getData().getTeams().get(0).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(0).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon1);
                                    TeamLabel2.setText(mTeamAllBean.getData().getTeams().get(1).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(1).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon2);
                                    TeamLabel3.setText(mTeamAllBean.getData().getTeams().get(2).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(2).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon3);
                                    TeamLabel4.setText(mTeamAllBean.getData().getTeams().get(3).getName());
                                    Glide.with(getActivity())
                                            .load(mTeamAllBean.getData().getTeams().get(3).getIcon())
                                            .placeholder(R.drawable.default_icon)
                                            .into(TeamIcon4);
                                    Team1.setVisibility(View.VISIBLE);
                                    Team2.setVisibility(View.VISIBLE);
                                    Team3.setVisibility(View.VISIBLE);
                                    Team4.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // GONE collapses the block; the header label set above still shows
                                // the total count.
                                Team.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // The same immediate, uncounted retry as the other requests.
                        getTeamData();
                    }
                });
    }

    /**
     * Loads the banner slides; it is sent from each refresh alongside the day and game requests.
     */
    private void getBannerDatas() {
        OkGo.<String>get("https://api.matchday.example/api/v2/bannerlist")
                .tag(this)
                .execute(new MyStringCallBack(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BannerData reply = gson.fromJson(response.body(), BannerData.class);
                        // Cleared before refilling so a pull-to-refresh does not append a second
                        // copy of the URLs. It is cleared even when error is non-zero, but the
                        // banner and the data its clicks read are only replaced on error 0.
                        imgUrl.clear();
                        if (reply.getError() == 0) {
                            mBannerData = reply;
                            // Copies only the image URL of each slide, in reply order, so slide
                            // position i lines up with mBannerData entry i for the tap handler.
                            for(int i = 0; i < mBannerData.getData().size(); i++){
                                imgUrl.add(mBannerData.getData().get(i).getImg());
                            }
                            // A minimum height of half the screen width; for a 1080-pixel-wide
                            // screen that is 540 pixels.
                            banner.setMinimumHeight(App.getInstance().getMyScreenWidth()/2);
                            // Set again on each accepted reply, replacing the old listener; it
                            // reads mBannerData when tapped, so it always indexes the latest
                            // slides.
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // A slide whose URL equals one fixed address opens the in-app
                                    // activity screen with no extras; every other slide opens the
                                    // web detail screen.
                                    if(mBannerData.getData().get(position).getUrl().equals("http://api.matchday.example/activity/index")){
                                        // A new local Intent, not the shared field, so banner taps
                                        // never carry extras left by other taps.
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), ActivityActivity.class);
                                        startActivity(intent);
                                    }else {
                                        // The detail screen gets the slide's URL, title and share
                                        // text as three string extras.
                                        Intent intent = new Intent();
                                        intent.putExtra("url", mBannerData.getData().get(position).getUrl());
                                        intent.putExtra("name", mBannerData.getData().get(position).getName());
                                        intent.putExtra("sharecontent", mBannerData.getData().get(position).getSharecontent());
                                        intent.setClass(getActivity(), UrlDetailActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Restarted on every accepted reply with the refreshed URL list;
                            // slides change every 3000 ms, and onStop halts the auto-play that
                            // start begins.
                            banner.setImages(imgUrl)
                                    .setImageLoader(new GlideImageLoader(getActivity()))
                                    .setIndicatorGravity(6)
                                    .setDelayTime(3000)
                                    .start();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void netErr() {
                        super.netErr();
                        // The same immediate, uncounted retry as the other requests.
                        getBannerDatas();
                    }
                });
    }

    //头部
    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * Null until set from getData; while null, rows are bound without any tap handling.
         */
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from the activity's inflater without attaching, as RecyclerView
            // attaches them itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.frag_first_gallery_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Every field is read from mDayProcessData at bind time, so after a new reply and
            // notifyDataSetChanged the rows show the new matches.
            holder.fragFirstPageGalleryItemRegion.setText(mDayProcessData.getData().getInfo().get(position).getRegion());
            holder.Status.setText(mDayProcessData.getData().getInfo().get(position).getStatusmsg());
            holder.fragFirstPageGalleryItemHomeName.setText(mDayProcessData.getData().getInfo().get(position).getAname());
            holder.BName.setText(mDayProcessData.getData().getInfo().get(position).getBname());
            holder.fragFirstPageGalleryItemMatchLevel.setText(mDayProcessData.getData().getInfo().get(position).getGameval());
            // Both team pictures use the default avatar as a placeholder while Glide loads the
            // URLs for side A and side B.
            Glide.with(getActivity())
                    .load(mDayProcessData.getData().getInfo().get(position).getAimg())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.mImg);
            Glide.with(getActivity())
                    .load(mDayProcessData.getData().getInfo().get(position).getBimg())
                    .placeholder(R.drawable.em_default_avatar)
                    .into(holder.BIcon);
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // Listeners are set on each bind and read getLayoutPosition at tap time, so a
                // recycled row reports its current position, not the one it was first bound at.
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
                        // Returning false leaves the long press unconsumed, so the view can still
                        // go on to treat the touch as a click.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows when the model has no data or no info list, so the strip is empty before
            // the first accepted reply and never reads a missing list.
            return mDayProcessData.getData() == null ? 0 : ((mDayProcessData.getData().getInfo() == null) ? 0 : mDayProcessData.getData().getInfo().size());

        }

        /**
         * Holds every view a strip row may show; only some of them are filled by onBindViewHolder.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView mImg;
            CircleImageView  BIcon;
            CusFntTextView fragFirstPageGalleryItemMatchTime,
                     fragFirstPageGalleryItemRegion,
                    fragFirstPageGalleryItemHomeName,
                    fragFirstPageGalleryItemAwayName,
                    BName,fragFirstPageGalleryItemMatchLevel,Status;
            LinearLayout activity_grallery;

            public MyViewHolder(View view) {
                super(view);
                mImg = (CircleImageView) view.findViewById(R.id.id_index_gallery_item_image);
                BIcon = (CircleImageView) view.findViewById(R.id.BIcon);
                BName = (CusFntTextView) view.findViewById(R.id.BName);
                fragFirstPageGalleryItemMatchTime = (CusFntTextView) view.findViewById(R.id.fragFirstPageGalleryItemMatchTime);
                fragFirstPageGalleryItemRegion = (CusFntTextView) view.findViewById(R.id.fragFirstPageGalleryItemRegion);
                fragFirstPageGalleryItemHomeName = (CusFntTextView) view.findViewById(R.id.fragFirstPageGalleryItemHomeName);
                fragFirstPageGalleryItemAwayName = (CusFntTextView) view.findViewById(R.id.fragFirstPageGalleryItemAwayName);
                fragFirstPageGalleryItemMatchLevel = (CusFntTextView) view.findViewById(R.id.fragFirstPageGalleryItemMatchLevel);
                Status = (CusFntTextView) view.findViewById(R.id.Status);
                activity_grallery = (LinearLayout) view.findViewById(R.id.activity_grallery);
            }
        }
    }

    //区域
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Null until getData sets it; the binder skips tap wiring while it is null.
         */
        private OnItemClickLitener mOnItemClickLitener;
        /**
         * Type 0 marks a row whose type field is "s", drawn as an image-only banner row; type 2 is
         * a full game card.
         */
        public static final int TYPE_HEADER = 0;    //说明是带有Header的
        public static final int TYPE_NORMAL = 2;


        /**
         * Decided per row from the game's type field, so the list can mix both kinds in any order;
         * it is called only for positions below getItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            if ("s".equals(mGameInfoData.getData().get(position).getType())) {
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type picks the layout: the image-only layout for header rows and the full
            // card layout for every other row.
            return viewType == TYPE_HEADER ? new MyImgViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.index_normal_pic_adapter_item_vertical, parent, false)) :
                    new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The type is read again per position so each holder is cast to the class
            // onCreateViewHolder made for that type.
            if (getItemViewType(position) == TYPE_NORMAL) {
                ((MyViewHolder) holder).firstPageName.setText("" + mGameInfoData.getData().get(position).getName());
                ((MyViewHolder) holder).indexTime.setText("" + mGameInfoData.getData().get(position).getTime());
                ((MyViewHolder) holder).IndexAge.setText("" + mGameInfoData.getData().get(position).getAge());
                ((MyViewHolder) holder).indexNote.setText(mGameInfoData.getData().get(position).getInfo());
                ((MyViewHolder) holder).Money.setText(mGameInfoData.getData().get(position).getCash());
                ViewGroup.LayoutParams params = ((MyViewHolder) holder).fragFirstItemIcon.getLayoutParams();
                // The card image is sized to the full screen width and 0.55 of it in height, cast
                // down to int; a 1080-pixel screen gives 1080 by 594.
                params.height = (int) (App.getInstance().getMyScreenWidth() * 0.55);
                params.width = App.getInstance().getMyScreenWidth();
                ((MyViewHolder) holder).fragFirstItemIcon.setLayoutParams(params);
                Glide.with(getActivity())
                        .load(mGameInfoData.getData().get(position).getImg())
                        .placeholder(R.drawable.em_default_avatar)
                        .into(((MyViewHolder) holder).fragFirstItemIcon);
            } else if (getItemViewType(position) == TYPE_HEADER) {
                ViewGroup.LayoutParams params = ((MyImgViewHolder) holder).xiaoyuansaishi.getLayoutParams();
                // Header rows are a quarter of the screen width high; on a 1080-pixel screen that
                // is 270 pixels.
                params.height = (int) (App.getInstance().getMyScreenWidth() * 0.25);
                params.width = App.getInstance().getMyScreenWidth();
                ((MyImgViewHolder) holder).xiaoyuansaishi.setLayoutParams(params);
                Glide.with(getActivity())
                        .load(mGameInfoData.getData().get(position).getImg())
                        .placeholder(R.drawable.em_default_avatar)
                        .into(((MyImgViewHolder) holder).xiaoyuansaishi);
            }
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // As in the strip, the position is taken at tap time and passed to the handler,
                // which indexes mGameInfoData with it.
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
                        // Returns false so the long press is not consumed.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first game reply with data has been kept, which also keeps
            // getItemViewType from running on a null model.
            return mGameInfoData != null ? mGameInfoData.getData().size() : 0;
        }

        /**
         * Holder for "s" rows, holding just the one sized image.
         */
        class MyImgViewHolder extends RecyclerView.ViewHolder {
            ImageView xiaoyuansaishi;

            public MyImgViewHolder(View view) {
                super(view);
                xiaoyuansaishi = (ImageView) view.findViewById(R.id.xiaoyuansaishi);
            }
        }

        /**
         * Holder for full game cards: an image sized by the binder plus the name, time, age, info
         * and cash texts.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView fragFirstItemIcon;
            CusFntTextView firstPageName,
                    Money,
                    IndexAge,
                    indexTime,
                    indexNote;

            public MyViewHolder(View view) {
                super(view);
                fragFirstItemIcon = (ImageView) view.findViewById(R.id.fragFirstItemIcon);
                firstPageName = (CusFntTextView) view.findViewById(R.id.firstPageName);
                IndexAge = (CusFntTextView) view.findViewById(R.id.IndexAge);
                indexTime = (CusFntTextView) view.findViewById(R.id.indexTime);
                indexNote = (CusFntTextView) view.findViewById(R.id.indexNote);
                Money = (CusFntTextView) view.findViewById(R.id.Money);
            }
        }
    }

    /**
     * Shared by both adapters; each passes the tapped row view and its layout position, and only
     * the fragment's handlers decide what a tap opens.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * 判断是否加载的Handler
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what value 111 does anything; it is the value lazyLoad posts, and it leads to
            // initData.
            switch (msg.what) {
                case 111:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending messages are removed so a queued 111 cannot run initData after the fragment is
        // destroyed, and requests still on their way are cancelled so no reply reaches it.
        super.onDestroy();
        // With the queue cleared, lazyLoad's 111 message cannot reach initData once the fragment
        // is gone.
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }


}
